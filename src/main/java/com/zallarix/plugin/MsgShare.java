/*
 * Opens the system SMS composer. share keeps the parameters and posts MsgShareTask on the main
 * thread. sendSMSBySystem then launches an ACTION_SENDTO intent on an smsto: URI, with the text in
 * sms_body, under request code 10001. onActivityResult maps that code's outcome to a share result
 * sent through ShareWrapper, using the last constructed instance.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.Hashtable;

public class MsgShare implements InterfaceShare {

    static Activity activity = null;
    public static MsgShare mShareAdapter = null;
    /**
     * Held on the instance that is passed to MsgShareTask; each share call replaces it.
     */
    Hashtable<String, String> shareParams = null;

    public MsgShare(Context context) {
        activity = (Activity) context;
        mShareAdapter = this;

    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

    }

    @Override
    public void share(Hashtable<String, String> shareParams) {
        this.shareParams = shareParams;
        if (activity != null) {
            PluginWrapper.runOnMainThread(new MsgShareTask(this));
        }
    }

    /**
     * The number is concatenated into the URI without encoding; e.g. "123" gives smsto:123 and a
     * null number gives smsto:null. Only ActivityNotFoundException is turned into status 1; other
     * exceptions reach the caller.
     */
    public void sendSMSBySystem(@NonNull Activity activity, String phone_number, String text_msg) {
        //创建短信的URI
        Uri smsToUri = Uri.parse("smsto:" + phone_number);
        //创建Intent
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        //设置短信的内容
        intent.putExtra("sms_body", text_msg);
        //启动创建短信Activity

        try {
            // 10001 keeps this result apart from MailShare's 10000 when both receive the same
            // activity result.
            activity.startActivityForResult(intent, 10001);
        } catch (ActivityNotFoundException anfe) {
            shareResult(1, "share failed");
        }
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public void login(Hashtable<String, String> param) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void doMiscFunc(Hashtable<String, String> param) {

    }

    public static void shareResult(int nRet, String msg) {
        if (mShareAdapter != null) {
            ShareWrapper.sendShareResult(mShareAdapter, nRet, msg);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK and gives status 0; any other code, RESULT_CANCELED included,
        // gives status 2.
        if (requestCode == 10001) {
            if (resultCode == -1) {
                shareResult(0, "share success");
            } else {
                shareResult(2, "share cancel");
            }
        }
    }
}
