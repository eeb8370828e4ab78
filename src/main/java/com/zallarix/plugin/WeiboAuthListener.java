/*
 * Receives the outcome of a Weibo SSO authorization started by WeiboAuthTask and fills that task's
 * shared result table. Cancel reports code 2 and failure reports code 1 through loginResult.
 * Success is handed to a WeiboTokenTask, which reports it.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

class WeiboAuthListener implements WbAuthListener
{
    final WeiboAuthTask authTask;
    
    WeiboAuthListener(WeiboAuthTask authTask)
    {
        this.authTask = authTask;
    }
    
    @Override
	public void onSuccess(final Oauth2AccessToken token)
    {
		// The token is checked and stored in a separate task run through PluginWrapper.runOnMainThread.
		PluginWrapper.runOnMainThread(new WeiboTokenTask(this, token));
	}

    @Override
	public void cancel()
    {
        // Cancellation is reported as code 2, apart from the code 1 used for errors.
        authTask.result.put("errorMsg", "Cancel");
        ShareWeibo.loginResult(2, authTask.result);
	}

    @Override
	public void onFailure(WbConnectErrorMessage e)
    {
        // The SDK error code is stored under "code", and the SDK message is prefixed with
        // "Error:msg:".
        authTask.result.put("code", e.getErrorCode());
        authTask.result.put("errorMsg", "Error:msg:" + e.getErrorMessage());
        ShareWeibo.loginResult(1, authTask.result);
	}
}
