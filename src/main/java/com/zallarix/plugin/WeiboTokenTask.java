/*
 * Finishes a Weibo login on the main thread. A token that the SDK reports as a valid session is
 * saved with AccessTokenKeeper, and the access and refresh tokens go back as code 0. Any other
 * token reports code 1 through loginResult, using the result table of the auth task.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;

class WeiboTokenTask implements Runnable
{
    final WeiboAuthListener listener;
    final Oauth2AccessToken token;
    
    WeiboTokenTask(WeiboAuthListener listener, final Oauth2AccessToken token)
    {
        this.listener = listener;
        this.token = token;
    }
    
    @Override
    public void run()
    {
        final Oauth2AccessToken auth = token;
        if (auth.isSessionValid())
        {
            // The token is saved before the result is reported, so a caller reacting to code 0 can
            // read it from the keeper.
            AccessTokenKeeper.writeAccessToken(ShareWeibo.activity, auth);
            listener.authTask.result.put("accessToken", auth.getToken());
            listener.authTask.result.put("refreshToken", auth.getRefreshToken());
            listener.authTask.result.put("errorMsg", "Success");
            ShareWeibo.loginResult(0, listener.authTask.result);
        }
        else
        {
            // "code" is set to an empty string here, while onFailure stores the SDK error code
            // under the same key.
            listener.authTask.result.put("code", "");
            listener.authTask.result.put("errorMsg", "Error:config error!");
            ShareWeibo.loginResult(1, listener.authTask.result);
        } 
    }
}
