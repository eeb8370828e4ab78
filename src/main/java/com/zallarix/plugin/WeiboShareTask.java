/*
 * Packs a Weibo share request into an Intent and passes it to weibo.shareFromIntent. A shareType
 * code of 0 is used for text, 1 for image and 2 for weblink, with the matching fields as extras.
 * The shared WbShareHandler is created and registered once, on first use.
 */
package com.zallarix.plugin;

import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareHandler;

class WeiboShareTask implements Runnable
{
    final ShareWeibo weibo;

    WeiboShareTask(ShareWeibo weibo)
    {
        this.weibo = weibo;
    }

    @Override
    public void run()
    {
        // registerApp runs only together with creation, so later calls reuse the registered
        // handler.
        if (ShareWeibo.mWeiboShareHandler == null)
        {
            ShareWeibo.mWeiboShareHandler = new WbShareHandler(ShareWeibo.activity);
            ShareWeibo.mWeiboShareHandler.registerApp();
        }
        String shareType = (String) weibo.params.get("shareType");
        Intent shareIntent = new Intent();
        
        if (shareType.equals("text"))
        {
            String shareText = (String) weibo.params.get("shareText");
            shareIntent.putExtra("shareType", 0);
            // The text is copied as given, so it may be null.
            shareIntent.putExtra("shareText", shareText);
        }
        else if (shareType.equals("image"))
        {
            String shareText = (String) weibo.params.get("shareText");
            String imagePath = (String) weibo.params.get("imagePath");
            shareIntent.putExtra("shareType", 1);
            shareIntent.putExtra("shareText", shareText);
            shareIntent.putExtra("imagePath", imagePath);
        }
        else if (shareType.equals("weblink"))
        {
            String webLink = (String) weibo.params.get("webLink");
            String linkTitle = (String) weibo.params.get("linkTitle");
            String linkMsg = (String) weibo.params.get("linkMsg");
            String thumbPath = (String) weibo.params.get("thumbPath");
            String webPic = (String) weibo.params.get("imagePath");
            
            shareIntent.putExtra("shareType", 2);
            // Every link field is put even when null. Only imagePath is added on condition below.
            shareIntent.putExtra("webLink", webLink);
            shareIntent.putExtra("linkTitle", linkTitle);
            shareIntent.putExtra("linkMsg", linkMsg);
            shareIntent.putExtra("thumbPath", thumbPath);
            if (webPic != null)
            {
                shareIntent.putExtra("imagePath", webPic);
            }
        }
        // An unknown shareType still reaches this call, with an Intent that has no extras.
        weibo.shareFromIntent(shareIntent);
    }
}
