/*
 * Reposts a Weibo status for the "repost" type, using the weiboId, token and optional text in
 * params. Missing or non-numeric ids, an empty token, or a token the SDK judges invalid each
 * report code 1 through miscResult. A valid request goes to StatusesAPI.repost, and
 * WeiboRepostListener reports its outcome. Types other than "repost" do nothing and report
 * nothing.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import java.util.Hashtable;

class WeiboRepostTask implements Runnable
{
    final ShareWeibo weibo;
    final Hashtable params;
    final Hashtable result;

    WeiboRepostTask(ShareWeibo weibo, Hashtable params, Hashtable result)
    {
        this.weibo = weibo;
        this.params = params;
        this.result = result;
    }

    @Override
    public void run()
    {
        String type = (String) params.get("type");
        if (type == null)
        {
            result.put("errorMsg", "Not have valid param!");
            ShareWeibo.miscResult(1, result);
            return;
        }
        if (type.equals("repost"))
        {
            String weiboId = (String) params.get("weiboId");
            String token = (String) params.get("token");
            // Both the id and the token must be non-empty, or the request is rejected before any
            // SDK object is built.
            if (weiboId == null || weiboId.length() == 0 || token == null || token.length() == 0)
            {
                result.put("errorMsg", "Not have valid param!");
                ShareWeibo.miscResult(1, result);
                return;
            }
            String comment = (String) params.get("text");
            if (comment == null)
            {
                // A missing text becomes an empty comment rather than failing the request.
                comment = "";
            }
            final Oauth2AccessToken accessToken = new Oauth2AccessToken();
            // Only the token string is set on this object, and isSessionValid below decides
            // whether the request goes ahead.
            accessToken.setToken(token);
            if (accessToken.isSessionValid() == false)
            {
                result.put("errorMsg", "accessToken is invalid!");
                ShareWeibo.miscResult(1, result);
                return;
            }
            long id;
            try
            {
                // The id must parse as a decimal long. For example, "123" is accepted, while "12a"
                // or a value beyond Long.MAX_VALUE reports the same error as a missing id.
                id = Long.parseLong(weiboId);
            }
            catch (NumberFormatException e)
            {
                result.put("errorMsg", "Not have valid param!");
                ShareWeibo.miscResult(1, result);
                return;
            }
            StatusesAPI statuses = new StatusesAPI(ShareWeibo.activity, ShareWeibo.instance.appKey, accessToken);
            // The outcome is delivered later to the listener, not to this method.
            statuses.repost(id, comment, 0, new WeiboRepostListener(this));
        }
    }
}
