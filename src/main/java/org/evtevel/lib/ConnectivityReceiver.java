package org.evtevel.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A network change is reported to the engine on the game thread.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;

    ConnectivityReceiver(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Cocos2dxActivity.runOnGameThread(new StateChangeTask(this));
    }
}
