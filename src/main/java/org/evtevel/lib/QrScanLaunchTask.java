/*
 * Opens ScanActivity for a result; the scan comes back to the activity's onActivityResult under
 * request code 2003.
 */
package org.evtevel.lib;

import android.content.Intent;

import zxing.activity.ScanActivity;

final class QrScanLaunchTask implements Runnable {
    @Override
    public void run() {
        Intent scanIntent = new Intent(Cocos2dxHelper.activity, ScanActivity.class);
        Cocos2dxHelper.activity.startActivityForResult(scanIntent, 2003);
    }
}
