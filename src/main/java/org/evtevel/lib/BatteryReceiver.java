package org.evtevel.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level (0 to 1, -1 unknown) and status (BatteryManager.BATTERY_STATUS_*) for
 * the engine.
 */
class BatteryReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;

    BatteryReceiver(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        Cocos2dxActivity.sBatteryLevel = (level >= 0 && scale > 0) ? (float) level / scale : -1.0f;
        Cocos2dxActivity.sBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }
}
