/*
 * Receives WeChat login and share callbacks. The activity passes its launch or new intent to the
 * shared WeChat API held in ShareWechat, which calls back onReq or onResp. onResp maps the
 * response's error code to a result code (0 success, 2 cancel, 1 any other failure), reports it
 * through ShareWechat.loginResult or shareResult, and then finishes. When no API object exists
 * yet, the game activity is started instead; onNewIntent can first rebuild the API from
 * ShareWechat.APP_ID.
 */
package com.zallarix.thtw.gp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.plugin.ShareWechat;
import com.zallarix.thtw.gp.GameActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


	@Override  
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an API object the intent cannot be decoded, so the game activity is brought up
        // in a new task instead.
        if (ShareWechat.mWxApi == null) {
            Intent intent = new Intent(WXEntryActivity.this, GameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WXEntryActivity.this.startActivity(intent);
        } else {
            ShareWechat.mWxApi.handleIntent(getIntent(), this);
            ShareWechat.LogD("WXEntryActivity:onCreate");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that later getIntent calls see the newest intent rather
		// than the one the activity was created with.
		this.setIntent(intent);


		if (ShareWechat.mWxApi == null) {
			Log.e("WXEntryActivity","Error:WXEntryActivity-->onNewIntent mwxapi is null");
			// A null or empty app id means no API can be created, so control falls back to the
			// game activity and this intent is dropped.
			if (ShareWechat.APP_ID == null || ShareWechat.APP_ID.length() == 0) {
				Log.e("WXEntryActivity", "Error:WXEntryActivity-->onNewIntent APP_ID is null");
				Intent intent2 = new Intent(WXEntryActivity.this, GameActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				WXEntryActivity.this.startActivity(intent2);
				return;
			}

			String appId = ShareWechat.APP_ID;

			// The rebuilt API is stored in the shared ShareWechat field, so later onCreate and
			// onNewIntent calls reuse it instead of creating another.
			ShareWechat.mWxApi = WXAPIFactory.createWXAPI(this, appId, false);

			ShareWechat.mWxApi.registerApp(appId);
		}
		ShareWechat.mWxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		ShareWechat.LogD("WeChat---onReq!");
	}

	@Override
	public void onResp(BaseResp resp) {
		ShareWechat.LogD("WeChat---onResp! type:"+resp.getType());
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:{
			Hashtable<String, String> loginData = new Hashtable<String, String>();
			switch (resp.errCode)
	        {
	            case BaseResp.ErrCode.ERR_OK:
	                // The cast holds because COMMAND_SENDAUTH responses are SendAuth.Resp objects;
	                // their code, state, lang and country go to the login callback together with
	                // errorMsg.
	                loginData.put("code", ((SendAuth.Resp)resp).code);
	                loginData.put("state", ((SendAuth.Resp)resp).state);
	                loginData.put("lang", ((SendAuth.Resp)resp).lang);
	                loginData.put("country", ((SendAuth.Resp)resp).country);
	                loginData.put("errorMsg", "Success");
	                ShareWechat.loginResult(0, loginData);
	                break;
	            case BaseResp.ErrCode.ERR_USER_CANCEL:
	                loginData.put("errorMsg", "Cancel");
	                ShareWechat.loginResult(2, loginData);
	                break;
	            default:
	            	loginData.put("errorMsg", "login failed:"+resp.errStr);
	                ShareWechat.loginResult(1, loginData);
	                break;
	        }
	        finish();
			break;
		}
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
			
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					ShareWechat.shareResult(0, "share success");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ShareWechat.shareResult(2, "Cancel");
					break;
				default:
					ShareWechat.shareResult(1, "share failed:"+resp.errStr);
				   break;
			}
		   finish();
			break;
		}
		default:
			break;
		}
	}
}
