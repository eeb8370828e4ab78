/*
 * Removes the stored Weibo access token from the application context.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.openapi.AccessTokenKeeper;

class WeiboLogoutTask implements Runnable
{
    final ShareWeibo weibo;

    WeiboLogoutTask(ShareWeibo weibo)
    {
        this.weibo = weibo;
    }

    @Override
    public void run()
    {
        AccessTokenKeeper.clear(ShareWeibo.activity.getApplicationContext());
    }
}
