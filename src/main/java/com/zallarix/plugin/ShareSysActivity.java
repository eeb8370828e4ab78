/*
 * Hands share content to a system share flow and reports back through ShareWrapper. share stores
 * the content and, once an activity is known, queues a SystemShareTask on the main thread. A later
 * activity result with request code 2007 is reported as success. The other interface methods run
 * no code, and both version getters return null.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;

public class ShareSysActivity implements InterfaceShare {
	static Activity activity = null;
	public static ShareSysActivity mShareAdapter = null;
	Hashtable<String, String> params = null;

	public ShareSysActivity(Context context){
		activity = (Activity)context;
		
		mShareAdapter = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		
	}

	@Override
	public void share(Hashtable<String, String> shareContent) {
		this.params = shareContent;
		// When no activity has been set, share returns without sending any result.
		if (null != activity) {
			PluginWrapper.runOnMainThread(new SystemShareTask(this));
		}
	}

	@Override
	public void setDebugMode(boolean mode) {
		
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
	public void login(Hashtable<String, String> loginInfo) {
		
	}

	@Override
	public void logout() {
		
	}

	@Override
	public void doMiscFunc(Hashtable<String, String> params) {
		
	}

	public static void shareResult(int result, String msg){
		if(mShareAdapter != null){
			ShareWrapper.sendShareResult(mShareAdapter, result, msg);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked. resultCode and data are not inspected, so any result
		// for this code reports 0.
		if (requestCode == 2007) {
			shareResult(0, "share success");
		}

	}

}
