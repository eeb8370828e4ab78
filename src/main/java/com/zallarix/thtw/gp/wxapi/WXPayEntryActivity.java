/*
 * Receives WeChat payment results. The intent is passed to the shared API in IAPWechat, and onResp
 * turns a pay response's error code into a payResult call (0 success, 2 cancel, 1 failure with
 * code and message) before finishing. Requests and non-pay responses are ignored. With no API,
 * onCreate starts the game activity and finishes, while onNewIntent first tries to build one from
 * IAPWechat.APP_ID.
 */
package com.zallarix.thtw.gp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.plugin.IAPWechat;
import com.zallarix.thtw.gp.GameActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAPWechat.LogD("WXPayEntryActivity:onCreate");
		if (IAPWechat.mWxApi == null)
        {
            Intent intent = new Intent(WXPayEntryActivity.this, GameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WXPayEntryActivity.this.startActivity(intent);
            // Closes itself after handing off to the game, so this entry does not stay on the back
            // stack.
            finish();
        }
        else
        {
        	IAPWechat.mWxApi.handleIntent(getIntent(), this);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		this.setIntent(intent);

		if (IAPWechat.mWxApi == null) {
			Log.e("WXPayEntryActivity","Error:WXEntryActivity-->onNewIntent mwxapi is null");
			// A null or empty app id stops here: the game activity is started and the new intent
			// is not handled.
			if (IAPWechat.APP_ID == null || IAPWechat.APP_ID.length() == 0) {
				Log.e("WXPayEntryActivity", "Error:WXEntryActivity-->onNewIntent APP_ID is null");
				Intent intent2 = new Intent(WXPayEntryActivity.this, GameActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				WXPayEntryActivity.this.startActivity(intent2);
				return;
			}

			String appId = IAPWechat.APP_ID;

			IAPWechat.mWxApi = WXAPIFactory.createWXAPI(this, appId, false);

			IAPWechat.mWxApi.registerApp(appId);
		}
		IAPWechat.mWxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		IAPWechat.LogD("IAPWeChat---onResp! type:"+resp.getType());
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					IAPWechat.payResult(0, "Success!");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					IAPWechat.payResult(2, "Cancel!");
					break;
				default:
					// Other codes keep both the numeric code and its text; for example, errCode -1
					// with errStr "x" gives "Failed:code:-1;msg:x".
					IAPWechat.payResult(1, "Failed:code:" + resp.errCode + ";msg:" + resp.errStr);
					break;
			}
			finish();
		}
	}
}
