/*
 * Shows the ArScanner singleton over the helper's current activity, which must be a
 * Cocos2dxActivity.
 */
package org.evtevel.lib;

import com.evtevel.extend.ArScanner;

final class ExtendInitTask implements Runnable {
    @Override
    public void run() {
        ArScanner.getInstance().show((Cocos2dxActivity)Cocos2dxHelper.activity);
    }

}
