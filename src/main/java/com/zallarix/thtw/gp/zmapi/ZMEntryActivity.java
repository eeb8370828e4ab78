/*
 * Receives login and share callbacks from the ZM auth SDK through the shared API in ShareZhanMeng,
 * which calls onResp. Type 1 responses are handled as logins and type 2 as shares. Their error
 * codes map to result 0, 2 or 1 for loginResult or shareResult. Every response, handled or not,
 * ends with finish. With no API object, the game activity is started; onNewIntent can first create
 * and register an API from ShareZhanMeng.GAME_ID.
 */
package com.zallarix.thtw.gp.zmapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.plugin.ShareZhanMeng;
import com.zallarix.thtw.gp.GameActivity;
import com.zallarix.zm.authsdk.modelbase.BaseResp2;
import com.zallarix.zm.authsdk.modelmsg.SendAuth;
import com.zallarix.zm.authsdk.modelmsg.SendMessageToZM;
import com.zallarix.zm.authsdk.openapi.IZMAPIEventHandler;
import com.zallarix.zm.authsdk.openapi.ZMAPIFactory;

import java.util.Hashtable;

public class ZMEntryActivity extends Activity implements IZMAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ShareZhanMeng.LogD("ZMEntryActivity:onCreate");
        super.onCreate(savedInstanceState);
		if (ShareZhanMeng.mZmApi == null) {
			Intent intent = new Intent(ZMEntryActivity.this, GameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ZMEntryActivity.this.startActivity(intent);
		} else {
			ShareZhanMeng.mZmApi.handleIntent(getIntent(), this);
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		ShareZhanMeng.LogD("ZMEntryActivity:onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        
        if (ShareZhanMeng.mZmApi == null) {
        	Log.e("WXEntryActivity","Error:WXEntryActivity-->onNewIntent mwxapi is null");
			// A GAME_ID of -1 is treated as no id: the game activity is started and the intent is
			// not handled.
			if (ShareZhanMeng.GAME_ID == -1) {
				Log.e("ZMEntryActivity", "Error:ZMEntryActivity-->onNewIntent APP_ID is null");
				Intent intent2 = new Intent(ZMEntryActivity.this, GameActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ZMEntryActivity.this.startActivity(intent2);
				return;
			}

			int appId = ShareZhanMeng.GAME_ID;
			ShareZhanMeng.mZmApi = ZMAPIFactory.createZMAPI(this, appId);
			ShareZhanMeng.mZmApi.registerApp(appId);
		}

		ShareZhanMeng.mZmApi.handleIntent(intent, this);
    }

	@Override
	public void onResp(BaseResp2 resp) {
		ShareZhanMeng.LogD("ShareZhanMeng---onResp! type:"+resp.getType());
		switch (resp.getType()) {
		case 1:{
			SendAuth.Resp resp2 = (SendAuth.Resp)resp;
			Hashtable<String, String> loginData = new Hashtable<String, String>();
			// The raw error code and its description go into the map for every outcome, before the
			// outcome-specific fields; for example, code 0 adds the three device account fields
			// and errorMsg Success.
			loginData.put("resultStatus", ""+resp.errCode);
			loginData.put("errorDesc", resp2.errStr);
			switch (resp.errCode)
			{
				case 0:
					loginData.put("deviceAccout", resp2.deviceAccount);
					loginData.put("devicePassword", resp2.devicePassword);
					loginData.put("deviceAccoutId", resp2.deviceAccountId);
					loginData.put("errorMsg", "Success");
					ShareZhanMeng.loginResult(0, loginData);
					break;
				// Login treats -1 as cancel, while the share branch below treats -2 as cancel.
				case -1:
					loginData.put("errorMsg", "Cancel");
					ShareZhanMeng.loginResult(2, loginData);
					break;
				default:
					loginData.put("errorMsg", "login failed:"+resp2.errStr);
					ShareZhanMeng.loginResult(1, loginData);
					break;
			}
			break;
		}
		case 2: {
			SendMessageToZM.Resp resp2 = (SendMessageToZM.Resp)resp;
			switch (resp.errCode) {
				case 0:
					ShareZhanMeng.shareResult(0, "share success");
					break;
				case -2:
					ShareZhanMeng.shareResult(2, "Cancel");
					break;
				default:
					ShareZhanMeng.shareResult(1, "share failed:"+resp.errStr);
					break;
			}
			break;
		}
		default:
			break;
		}
		// Runs for all response types, including ones neither case handles, so the activity always
		// closes after a response.
		finish();
	}
}
