/*
 * Starts a Weibo SSO authorization. The listener it passes gets this task, so the callbacks can
 * fill the result table given to the constructor.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.Hashtable;

class WeiboAuthTask implements Runnable
{
    final ShareWeibo weibo;
    final Hashtable result;

    WeiboAuthTask(ShareWeibo weibo, Hashtable result)
    {
        this.weibo = weibo;
        this.result = result;
    }

    @Override
    public void run()
    {
        // The SsoHandler is static and created once, then reused by later logins.
        if (ShareWeibo.mSsoHandler == null)
        {
            ShareWeibo.mSsoHandler = new SsoHandler(ShareWeibo.activity);
        }
        ShareWeibo.mSsoHandler.authorize(new WeiboAuthListener(this));
    }
}
