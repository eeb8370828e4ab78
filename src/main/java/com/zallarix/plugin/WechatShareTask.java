/*
 * Builds and sends a WeChat share of an image, a web link or text, using wechat.params and
 * wechat.shareScene. The task first checks that WeChat is installed. For scene 1 it also checks
 * the supported API level, and either failure reports code 1 through shareResult. The image and
 * weblink paths both load an optional PNG thumbnail, from disk for absolute paths and from the
 * assets otherwise. Each path sends a SendMessageToWX request with its own transaction tag. After
 * sending, the task reports nothing itself.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtevel.extend.DYUtility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.evtevel.lib.Cocos2dxHelper;

class WechatShareTask implements Runnable
{
    final ShareWechat wechat;

    WechatShareTask(ShareWechat wechat)
    {
        this.wechat = wechat;
    }

    @Override
    public void run()
    {
        if (ShareWechat.mWxApi.isWXAppInstalled() == false)
        {
            ShareWechat.shareResult(1, "Not installed");
            return;
        }

        int wxSdkVersion = ShareWechat.mWxApi.getWXAppSupportAPI();
        // The supported API value is compared with a fixed threshold. Only scene 1 is gated, so
        // other scenes skip this check.
        if (wechat.shareScene == 1 && wxSdkVersion < 0x21020001)
        {
            ShareWechat.shareResult(1, "WX version is below 4.2, not support share to timeline!");
            return;
        }

        String shareType = (String) wechat.params.get("shareType");
        final WXMediaMessage msg = new WXMediaMessage();
        // An unknown shareType matches no branch, so nothing is sent and nothing is reported.
        if (shareType.equals("image"))
        {
            String shareText = (String) wechat.params.get("shareText");
            String imagePath = (String) wechat.params.get("imagePath");
            String thumbPath = (String) wechat.params.get("thumbPath");
            msg.description = shareText == null ? "" : shareText;
            // A missing image file only logs. The request is still sent, with a description but no
            // media object.
            if (imagePath != null && imagePath.length() > 0)
            {
                File imageFile = new File(imagePath);
                if (imageFile.exists() == false)
                {
                    Cocos2dxHelper.LogToEngine("share image not exist!");
                }
                else
                {
                    final WXImageObject imgObj = new WXImageObject();
                    imgObj.setImagePath(imagePath);
                    msg.mediaObject = imgObj;
                }
            }
            if (thumbPath != null)
            {
                // Absolute paths are read from disk, anything else from the assets
                if (thumbPath.startsWith("/"))
                {
                    File thumbFile = new File(thumbPath);
                    if (thumbFile.exists() == false)
                    {
                        Cocos2dxHelper.LogToEngine("thumb image not exist!");
                    }
                    else
                    {
                        // decodeFile returns null for a file it cannot decode, and thumbData then
                        // stays unset.
                        Bitmap bmp = BitmapFactory.decodeFile(thumbPath);
                        if (bmp != null)
                        {
                            msg.thumbData = DYUtility.bitmapToPngBytes(bmp, true);
                        }
                    }
                }
                else
                {
                    try
                    {
                        // A missing asset throws FileNotFoundException. It is printed and caught,
                        // and the message is then sent without a thumbnail.
                        InputStream is = ShareWechat.activity.getAssets().open(thumbPath);
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        if (bmp != null)
                        {
                            msg.thumbData = DYUtility.bitmapToPngBytes(bmp, true);
                        }
                        // If decoding throws, this close is skipped.
                        is.close();
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each share type builds its transaction id from its own tag: "img", "webpage" or
            // "text".
            req.transaction = ShareWechat.buildTransaction("img");
            req.message = msg;
            req.scene = wechat.shareScene;
            ShareWechat.mWxApi.sendReq(req);
        }
        else if (shareType.equals("weblink"))
        {
            String webLink = (String) wechat.params.get("webLink");
            String linkTitle = (String) wechat.params.get("linkTitle");
            String linkMsg = (String) wechat.params.get("linkMsg");
            String thumbPath = (String) wechat.params.get("thumbPath");
            
            final WXWebpageObject obj = new WXWebpageObject();
            // The link is passed as given, even when null. Only the title and the description are
            // defaulted to "".
            obj.webpageUrl = webLink;
            msg.title = linkTitle == null ? "" : linkTitle;
            msg.description = linkMsg == null ? "" : linkMsg;
            msg.mediaObject = obj;
            if (thumbPath != null)
            {
                // The thumbnail is loaded the same way as in the image branch: from a file for
                // absolute paths and from the assets otherwise.
                if (thumbPath.startsWith("/"))
                {
                    File thumbFile = new File(thumbPath);
                    if (thumbFile.exists() == false)
                    {
                        Cocos2dxHelper.LogToEngine("thumb image not exist!");
                    }
                    else
                    {
                        Bitmap bmp = BitmapFactory.decodeFile(thumbPath);
                        if (bmp != null)
                        {
                            msg.thumbData = DYUtility.bitmapToPngBytes(bmp, true);
                        }
                    }
                }
                else
                {
                    try
                    {
                        InputStream is = ShareWechat.activity.getAssets().open(thumbPath);
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        if (bmp != null)
                        {
                            msg.thumbData = DYUtility.bitmapToPngBytes(bmp, true);
                        }
                        is.close();
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareWechat.buildTransaction("webpage");
            req.message = msg;
            req.scene = wechat.shareScene;
            ShareWechat.mWxApi.sendReq(req);
        }
        else if (shareType.equals("text"))
        {
            // Unlike the other branches, shareText is not defaulted here, so a missing value
            // leaves both text and description null.
            String shareText = (String) wechat.params.get("shareText");
            final WXTextObject obj = new WXTextObject();
            obj.text = shareText;
            msg.mediaObject = obj;
            msg.description =  shareText;
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareWechat.buildTransaction("text");
            req.message = msg;
            req.scene = wechat.shareScene;
            ShareWechat.mWxApi.sendReq(req);
        }
    }
}
