package org.evtevel.lib;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for runtime permissions under request 2005; the activity reports the answer to the engine.
 */
final class PermissionRequestTask implements Runnable {
    final Activity activity;
    final String[] permissions;

    PermissionRequestTask(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(activity, permissions, Cocos2dxActivity.REQUEST_CODE_PERMISSION);
    }
}
