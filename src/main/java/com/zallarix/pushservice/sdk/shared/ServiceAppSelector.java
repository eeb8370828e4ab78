/*
 * Picks which package should act as the push service. A boolean flag in the ZALLARIX_PUSH_STORAGE
 * preferences short-circuits to the calling app. Otherwise, when at least one broadcast receiver
 * matches the invoke action, the shared PackageSniffer is installed, signalled and asked for its
 * preferred package after a one-second pause. With no matching receiver the calling app's own
 * package is used.
 */
package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;

import com.zallarix.pushservice.sdk.global.PackageSniffer;
import com.zallarix.pushservice.sdk.logger.Logger;

import java.util.List;

public class ServiceAppSelector {

    /**
     * Static, so one instance serves every call in the process.
     */
    private static PackageSniffer broadcaster = new PackageSniffer();

    /**
     * get the package name of the app that serves as push service on the device
     */
    public static String selectServicePackage(Context context, String initFrom) {
        String pkgName = null;
        Intent intent = new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        SharedPreferences sp = context.getSharedPreferences("ZALLARIX_PUSH_STORAGE",
                Context.MODE_MULTI_PROCESS);
        // Read on each call, so changing the flag takes effect on the next selection.
        boolean outTest = sp.getBoolean("KEY_FLAG_OUT_TEST", false);
        if (outTest) {
            // test mode
            Logger.info("ServiceAppSelector, return current app as service in test mode");
            pkgName = context.getPackageName();
        } else {
            // real runtime
            List<ResolveInfo> list = null;
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                list = pm.queryBroadcastReceivers(intent, 0);
            }
            if (list != null && list.size() >= 1) {
                String selfPkgName = context.getPackageName();
                Logger.warn("DY_PACKAGE send broadcast " + selfPkgName);
                // installClient runs before sendConnectSignal, and getPreferredPackage is read
                // only after both.
                broadcaster.installClient(context);
                broadcaster.sendConnectSignal(context);
                // Blocks the calling thread for 1000 ms before getPreferredPackage is read.
                SystemClock.sleep(1000);
                pkgName = broadcaster.getPreferredPackage();
                Logger.info("ServiceAppSelector, getPkgName: " + pkgName);
            } else {
                Logger.warn("Basic push components are missing. Have you declared them in AndroidManifest.xml?");
                // Also reached when getPackageManager returns null, since list then stays null.
                pkgName = context.getPackageName();
            }
        }

        return pkgName;
    }
}
