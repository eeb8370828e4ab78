/*
 * Shares a web page to ZhanMeng, with a PNG thumbnail, from the given params. It first resolves
 * the static GAME_ID, then checks for the title, text, link and thumbnail, and loads and
 * size-checks the thumbnail. Every failure returns early with code 1 through shareResult. Success
 * sends the request through ShareZhanMeng.mZmApi and reports nothing here.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;

import com.zallarix.zm.authsdk.modelmsg.SendMessageToZM;
import com.zallarix.zm.authsdk.modelmsg.ZMMediaMessage;
import com.zallarix.zm.authsdk.modelmsg.ZMWebpageObject;
import com.evtevel.extend.DYUtility;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

class ZhanMengShareTask implements Runnable
{
    final ShareZhanMeng zhanMeng;
    final Hashtable params;
    
    ZhanMengShareTask(ShareZhanMeng zhanMeng, Hashtable params)
    {
        this.zhanMeng = zhanMeng;
        this.params = params;
    }
    
    @Override
    public void run()
    {
        // GAME_ID is static. Without a "gameid" parameter the value from an earlier call is kept,
        // and an unparsable one sets it to -1.
        String gameID = (String) params.get("gameid");
        if (gameID != null)
        {
            try
            {
                ShareZhanMeng.GAME_ID = Integer.parseInt(gameID);
            }
            catch (Exception e)
            {
                ShareZhanMeng.GAME_ID = -1;
            }
        }
        if (ShareZhanMeng.GAME_ID == -1)
        {
            ShareZhanMeng.shareResult(1, "params error:game id not found!");
            return;
        }
        String shareScene = (String) params.get("shareScene");
        // Only the exact string "1" counts. "1" gives scene 0, and anything else, including null,
        // gives scene 1.
        boolean isTimeline = shareScene != null && shareScene.equals("1");
        final int scene = isTimeline ? 0 : 1;
        shareScene = (String) params.get("shareScene");
        // The same key is read again, so canStay is always equal to isTimeline.
        boolean canStay = shareScene != null && shareScene.equals("1");
        String title = (String) params.get("linkTitle");
        String description = (String) params.get("shareText");
        String url = (String) params.get("webLink");
        String thumbPath = (String) params.get("thumbPath");
        if (thumbPath != null && !thumbPath.startsWith("/"))
        {
            // Relative thumbnail paths are resolved against the engine resource path, as in the
            // system share.
            thumbPath = Cocos2dxHelper.sResourcePath + thumbPath;
        }
        // The title must be non-empty, but the description only has to be present, so "" is
        // accepted.
        if (title == null || description == null || url == null || thumbPath == null || title.length() == 0)
        {
            ShareZhanMeng.shareResult(1, "params error!");
            return;
        }

        // 准备好要分享的信息
        final Bitmap thumb = DYUtility.getBitmap(thumbPath);
        // A null bitmap is reported together with the resolved full path.
        if (thumb == null)
        {
            ShareZhanMeng.shareResult(1, "thumb file not exist:" + thumbPath);
            return;
        }
        ZMWebpageObject webpageObject = new ZMWebpageObject();
        webpageObject.webpageUrl = url;
        
        // 构造新的Message对象，以上面构造出来的网页对象作为参数
        ZMMediaMessage msg = new ZMMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        // The thumbnail may take at most 32 KB as raw ARGB pixels
        if (thumb.getWidth() * thumb.getHeight() * 4 > 32 * 1024)
        {
            ShareZhanMeng.shareResult(1, "image is too large");
            return;
        }
        msg.thumbData = DYUtility.bitmapToPngBytes(thumb, true);
        
        SendMessageToZM.Req req = new SendMessageToZM.Req();
        req.transaction = SendMessageToZM.buildTransaction("webpage");
        
        req.message = msg;
        // This flips scene back. A shareScene of "1" gives scene 0 and then req.scene 1, and any
        // other value gives req.scene 0.
        req.scene = scene == 0 ? 1 : 0;
        req.isCanStayZm = canStay;
        // 将请求对象提交给站盟
        ShareZhanMeng.mZmApi.sendReq(req);
    }
}
