/*
 * Passes the helper's current activity to DYUtility.reportInstalledPackages.
 */
package org.evtevel.lib;

import com.evtevel.extend.DYUtility;

final class ExtendStartTask implements Runnable {

    @Override
    public void run() {
        DYUtility.reportInstalledPackages(Cocos2dxHelper.activity );
    }

}
