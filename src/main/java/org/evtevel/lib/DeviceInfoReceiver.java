package org.evtevel.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.deviceinfo.DeviceInfoUtil;

/**
 * Takes the answer of DeviceInfoUtil.requestInfo once, then unregisters itself.
 */
class DeviceInfoReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;

    DeviceInfoReceiver(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            activity.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceId = intent.getStringExtra(DeviceInfoUtil.EXTRA_DEVICE_ID);
        boolean success = intent.getBooleanExtra(DeviceInfoUtil.EXTRA_SUCCESS, false)
                && deviceId != null && deviceId.length() != 0;
        activity.notifyDeviceInfo(success, success ? deviceId : "");
    }
}
