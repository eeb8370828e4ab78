/*
 * Starts an explicit activity in another app and hands it a message with a checksum. send checks
 * the context, the request and the target package, and fills in a default target class if none is
 * given. It copies the caller's extras, then adds the SDK version, the sending app's package, the
 * content and a checksum that Md5Util.computeChecksum builds from those three values. It returns
 * true only when startActivity does not throw.
 */
package com.zallarix.zm.authsdk.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.zm.authsdk.config.SdkConfig;
import com.zallarix.zm.authsdk.e.Logger;
import com.zallarix.zm.authsdk.e.Md5Util;

public class MessageSender {
    /**
     * A mutable holder: flags of -1 means the default flags are used, and send may write a default
     * targetClassName back into it.
     */
    public static class SendRequest {
        public String content;
        public String targetPkgName;
        public String targetClassName;
        public Bundle extras;
        public int flags = -1;
    }

    public static boolean send(Context ctx, SendRequest request) {
        boolean res = false;
        if (ctx != null && request != null) {
            if (TextUtils.isEmpty(request.targetPkgName)) {
                Logger.log("SDK.MMessageAct , send fail , invalid targetPkgName = " + request.targetPkgName);
            } else {
                if (TextUtils.isEmpty(request.targetClassName)) {
                    // The default is written into the caller's request object, so the caller sees
                    // it after send returns.
                    request.targetClassName = "com.norraVik.auth.activity.AuthReceiveActivity";
                }

                Logger.log("SDK.MMessageAct , send ,target = " + request.targetPkgName + ", targetClassName = " + request.targetClassName);
                Intent intent = new Intent();
                intent.setClassName(request.targetPkgName, request.targetClassName);
                // Extras go in first, so the _zmmessage_ keys added next overwrite any extras with
                // the same names.
                if (request.extras != null) {
                    intent.putExtras(request.extras);
                }

                String packageName = ctx.getPackageName();
                intent.putExtra("_zmmessage_sdkVersion", SdkConfig.SDK_VERSION);
                intent.putExtra("_zmmessage_appPackage", packageName);
                intent.putExtra("_zmmessage_content", request.content);
                // This checksum is computed only so its length can be logged; the extra below
                // computes it again from the same inputs.
                Logger.log("SDK.MMessageAct , send checkSum:" + Md5Util.computeChecksum(request.content, SdkConfig.SDK_VERSION, packageName).length);
                intent.putExtra("_zmmessage_checksum", Md5Util.computeChecksum(request.content, SdkConfig.SDK_VERSION, packageName));
                // With the default, NEW_TASK lets a non-Activity context start the activity; a
                // caller value replaces all flags through setFlags.
                if (request.flags == -1) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                } else {
                    intent.setFlags(request.flags);
                }

                // Any exception, such as ActivityNotFoundException when the target is not
                // installed, makes send return false.
                try {
                    ctx.startActivity(intent);
                } catch (Exception ex) {
                    Logger.log("SDK.MMessageAct , send fail, ex = %s", ex.getMessage());
                    return false;
                }

                Logger.log("SDK.MMessageAct , send zm message , intent = " + intent);
                res = true;
            }
        } else {
            Logger.log("SDK.MMessageAct , send fail , invalid argument");
        }

        return res;
    }
}
