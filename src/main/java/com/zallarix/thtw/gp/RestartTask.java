/*
 * Relaunches the game after a delay: an alarm fires a PendingIntent for GameActivity, then the
 * current activity finishes and the process exits. GameActivity.restartGameWithKillProcess posts
 * it to the main thread, and it reads GameActivity.instance2, so the activity must already exist.
 */
package com.zallarix.thtw.gp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.evtevel.lib.Cocos2dxHelper;

final class RestartTask implements Runnable {
    RestartTask(float delayTime) {
        delaySeconds = delayTime;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(GameActivity.instance2,
                    GameActivity.class);
            // CLEAR_TASK together with NEW_TASK makes the relaunch start a fresh task instead of
            // stacking onto the old one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent restartIntent = PendingIntent.getActivity(
                    GameActivity.instance2.getApplicationContext(), 0,
                    intent, 0);
            AlarmManager mgr = (AlarmManager) GameActivity.instance2
                    .getApplicationContext().getSystemService(
                            Context.ALARM_SERVICE);
            // Without an AlarmManager no restart is scheduled, so the process keeps running
            // instead of exiting with nothing to bring it back.
            if (mgr == null) {
                Log.e("GameActivity",
                        "Exception:alarmManager is null!");
                Cocos2dxHelper
                        .nativeLogToEngine("Exception->restartGameWithKillProcess:alarmManager is null!");
            } else {
                // The delay is converted to milliseconds, so 1.5 s gives 1500 ms. RTC does not
                // wake a sleeping device, so the relaunch can wait until the device wakes.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis()
                        + (long) (delaySeconds * 1000), restartIntent);
                GameActivity.instance2.finish();
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Cocos2dxHelper
                    .nativeLogErrToEngine("Exception->restartGameWithKillProcess:"
                            + e.getMessage());
        }
    }

    final float delaySeconds;
}
