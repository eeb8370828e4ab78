/*
 * Starts a WeChat OAuth login using the scope and state from params, or reports code 1 through
 * loginResult when the WeChat app is missing.
 */
package com.zallarix.plugin;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Hashtable;

class WechatLoginTask implements Runnable
{
    final ShareWechat wechat;
    final Hashtable result;
    final Hashtable params;

    WechatLoginTask(ShareWechat wechat, Hashtable result, Hashtable params)
    {
        this.wechat = wechat;
        this.result = result;
        this.params = params;
    }

    @Override
    public void run()
    {
        if (ShareWechat.mWxApi.isWXAppInstalled() == false)
        {
            // The shared result table is filled with an error message and passed back as code 1.
            result.put("errorMsg", "Not installed");
            ShareWechat.loginResult(1, result);
        }
        else
        {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = (String) params.get("scope");
            req.state = (String) params.get("state");
            // This path only sends the request. It reports nothing through loginResult.
            ShareWechat.mWxApi.sendReq(req);
        }
    }
}
