/*
 * Reports the outcome of a Weibo repost through ShareWeibo.miscResult, writing into the result
 * table of the owning task.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboRepostListener implements RequestListener
{
    final WeiboRepostTask task;
    
    WeiboRepostListener(WeiboRepostTask task)
    {
        this.task = task;
    }
    
    @Override
    public void onComplete(String response)
    {
        // On success the raw response string is stored under "errorMsg" with code 0, so callers
        // read the reply from that key.
        task.result.put("errorMsg", response);
        ShareWeibo.miscResult(0, task.result);
    }
    
    @Override
    public void onWeiboException(WeiboException e)
    {
        // On failure the exception message is reported as code 1.
        task.result.put("errorMsg", e.getMessage());
        ShareWeibo.miscResult(1, task.result);
    }
}
