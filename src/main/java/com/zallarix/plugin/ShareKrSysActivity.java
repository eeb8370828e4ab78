/*
 * System-share adapter: share keeps the params on the instance and, when an activity is known,
 * posts a ShareIntentTask to the UI thread; shareResult reports back through the static
 * mShareAdapter.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class ShareKrSysActivity implements InterfaceShare {

    static Activity activity = null;
    public static ShareKrSysActivity mShareAdapter = null;
    Hashtable<String, String> shareInfo = null;

    public ShareKrSysActivity(Context context) {

        // The field is static even though it is set through this, so the newest instance's
        // activity is used by all.
        this.activity = (Activity) context;
        mShareAdapter = this;

    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> developerInfo) {


    }

    @Override
    public void share(Hashtable<String, String> params) {
        // The params are stored before the activity check, so they are replaced even when no task
        // is posted.
        this.shareInfo = params;

        if( activity != null ) {
            PluginWrapper.runOnMainThread(new ShareIntentTask(this));
        }
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public String getSDKVersion() {
        // Both version getters return null rather than a version string.
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public void login(Hashtable<String, String> params) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void doMiscFunc(Hashtable<String, String> params) {

    }

    public static void shareResult(int ret, String msg) {
        if( mShareAdapter != null ) {
            ShareWrapper.sendShareResult(mShareAdapter, ret, msg);
        }
    }

}
