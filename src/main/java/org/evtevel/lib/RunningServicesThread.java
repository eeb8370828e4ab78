/*
 * Background thread that lists up to 100 running services and passes them to native code as one
 * string, or reports failure with an empty string when no ActivityManager is available.
 */
package org.evtevel.lib;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

final class RunningServicesThread extends Thread {
	RunningServicesThread(){}
    @Override
    public void run() {
        String rtns = "";
        ActivityManager am = (ActivityManager) Cocos2dxHelper.activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<RunningServiceInfo> serviceList = am.getRunningServices(100);
            int size = serviceList.size();
            for (RunningServiceInfo item : serviceList) {
                // Each entry is the string form of the service's ComponentName.
                rtns = rtns + item.service;
                // size is nonzero whenever the loop body runs, so every entry, the last included,
                // ends with a semicolon; two services give "a;b;".
                if (size != 0) {
                    rtns = rtns + ";";
                }
            }
            Cocos2dxHelper.nativeGetServiceNamesCallback(true, rtns);
        } else {
            Cocos2dxHelper.nativeGetServiceNamesCallback(false, "");
        }
    }
}
