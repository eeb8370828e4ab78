/*
 * Opens a resource file through DYUtility, using absolute paths as given.
 */
package org.evtevel.lib;

import com.evtevel.extend.DYUtility;

final class ResourcePathTask implements Runnable {
    final String path;

    ResourcePathTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        // A relative path is appended to sResourcePath with no separator added, so "img/a.png"
        // becomes sResourcePath + "img/a.png".
        String absolutePath = this.path.startsWith("/") ? this.path : Cocos2dxHelper.sResourcePath + this.path;
        DYUtility.openResourceFile(Cocos2dxHelper.activity, absolutePath);
    }
}
