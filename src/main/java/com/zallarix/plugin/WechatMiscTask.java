/*
 * Carries out two WeChat jumps, chosen by the "type" parameter: jumpToProfile and
 * JumpToProfileWebview. Both need WeChat installed and a non-empty username. A missing app, a null
 * type or a bad username reports code 1 through miscResult. After a request is sent, code 0 with
 * "Success" is reported right away. A non-null type matching neither name sends nothing and
 * reports nothing.
 */
package com.zallarix.plugin;

import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelbiz.JumpToBizWebview;

import java.util.Hashtable;

class WechatMiscTask implements Runnable
{
    final ShareWechat wechat;
    final Hashtable result;
    final Hashtable params;

    WechatMiscTask(ShareWechat wechat, Hashtable result, Hashtable params)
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
            result.put("errorMsg", "Not installed");
            ShareWechat.miscResult(1, result);
        }
        else
        {
            String type = (String) params.get("type");
            // A null type is rejected here. Other unmatched types fall through every branch
            // silently.
            if (type == null)
            {
                result.put("errorMsg", "Not have valid param!");
                ShareWechat.miscResult(1, result);
            }
            else if (type.equals("jumpToProfile"))
            {
                String profileType = (String) params.get("profileType");
                JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                String username = (String) params.get("username");
                if (username == null || username.length() == 0)
                {
                    result.put("errorMsg", "Not have valid username!");
                    ShareWechat.miscResult(1, result);
                    return;
                }
                req.toUserName = username;
                // Only the exact string "device" selects profile type 1. Null or any other value
                // gives 0.
                if (profileType != null && profileType.equals("device"))
                {
                    req.profileType = 1;
                }
                else
                {
                    req.profileType = 0;
                }
                String lookingAroundExtMsg = (String) params.get("extMsg");
                if (lookingAroundExtMsg != null && lookingAroundExtMsg.length() > 0)
                {
                    // An empty or absent extMsg leaves the request's extMsg at its default.
                    req.extMsg = lookingAroundExtMsg;
                }
                ShareWechat.mWxApi.sendReq(req);

                // Success is reported as soon as sendReq returns, and its boolean result is not
                // checked.
                result.put("errorMsg", "Success");
                ShareWechat.miscResult(0, result);
            }
            else if (type.equals("JumpToProfileWebview"))
            {
                String username = (String) params.get("username");
                String extMsg = (String) params.get("extMsg");
                if (username == null || username.length() == 0)
                {
                    result.put("errorMsg", "Not have valid username!");
                    ShareWechat.miscResult(1, result);
                    return;
                }
                JumpToBizWebview.Req req = new JumpToBizWebview.Req();
                req.toUserName = username;
                if (extMsg != null && extMsg.length() > 0)
                {
                    req.extMsg = extMsg;
                }
                
                ShareWechat.mWxApi.sendReq(req);
                result.put("errorMsg", "Success");
                ShareWechat.miscResult(0, result);
            }
        }
    }
}
