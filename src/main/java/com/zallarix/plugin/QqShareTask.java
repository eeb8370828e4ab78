/*
 * Builds a QQ share request from the shared parameter table of the ShareQQ object and hands it to
 * doShare. The shareScene value selects one of two Bundle layouts. When shareScene is 1, every
 * type uses req_type 1 and images go into a string list. Any other scene picks req_type by share
 * type, sends a single image string and adds cflag 2. The task reads shareQQ.params when it runs,
 * so that table must be filled before the task is started.
 */
package com.zallarix.plugin;

import android.os.Bundle;

import java.util.ArrayList;

class QqShareTask implements Runnable
{
    final ShareQQ shareQQ;

    QqShareTask(ShareQQ shareQQ)
    {
        this.shareQQ = shareQQ;
    }

    @Override
    public void run()
    {
        String shareType = (String) shareQQ.params.get("shareType");
        // Without a shareType nothing is shared and no result is reported to anyone.
        if (shareType == null)
        {
            return;
        }
        final Bundle params = new Bundle();
        // In this scene req_type is always 1. Text shares reuse shareText as both title and
        // summary, and an empty shareText leaves both keys unset.
        if (shareQQ.shareScene == 1)
        {
            params.putInt("req_type", 1);
            String imagePath = null;
            if (shareType.equals("text"))
            {
                String shareText = (String) shareQQ.params.get("shareText");
                if (shareText != null && shareText.length() > 0)
                {
                    params.putString("title", shareText);
                    params.putString("summary", shareText);
                }
            }
            else if (shareType.equals("image"))
            {
                imagePath = (String) shareQQ.params.get("imagePath");
                params.putString("title", (String) shareQQ.params.get("shareTitle"));
                if (shareQQ.params.get("shareMsg") != null)
                {
                    params.putString("summary", (String) shareQQ.params.get("shareMsg"));
                }
            }
            else if (shareType.equals("weblink"))
            {
                imagePath = (String) shareQQ.params.get("thumbPath");
                params.putString("title", (String) shareQQ.params.get("linkTitle"));
                if (shareQQ.params.get("linkMsg") != null)
                {
                    params.putString("summary", (String) shareQQ.params.get("linkMsg"));
                }
            }
            // targetUrl is put for every type, including unknown ones, and may be null when
            // webLink is absent.
            params.putString("targetUrl", (String) shareQQ.params.get("webLink"));
            
            // Several images may be passed, separated by ';'
            if (imagePath != null && imagePath.length() > 0)
            {
                // For example "a.png;b.png" becomes ["a.png", "b.png"]. String.split drops
                // trailing empty pieces, so "a.png;" gives just ["a.png"].
                String[] array = imagePath.split(";");
                final ArrayList<String> images = new ArrayList<String>();
                for (int i = 0; i < array.length; ++i)
                {
                    String f = array[i];
                    images.add(f);    
                }
                params.putStringArrayList("imageUrl", images);
            }
        }
        else
        {
            // req_type here is 1 for text, 5 for image and 6 for weblink. An unknown type gets no
            // req_type but still reaches doShare with cflag set.
            if (shareType.equals("text"))
            {
                params.putInt("req_type", 1);
                params.putString("title", (String) shareQQ.params.get("shareTitle"));
                if (shareQQ.params.get("shareMsg") != null)
                {
                    params.putString("summary", (String) shareQQ.params.get("shareMsg"));
                }
                params.putString("targetUrl", (String) shareQQ.params.get("webLink"));
                if (shareQQ.params.get("imagePath") != null)
                {
                    // Unlike scene 1, the image is passed as one plain string and is not split on
                    // ';'.
                    params.putString("imageUrl", (String) shareQQ.params.get("imagePath"));
                }
            }
            else if (shareType.equals("image"))
            {
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", (String) shareQQ.params.get("imagePath"));
            }
            else if (shareType.equals("weblink"))
            {
                params.putInt("req_type", 6);
                params.putString("title", (String) shareQQ.params.get("linkTitle"));
                if (shareQQ.params.get("linkMsg") != null)
                {
                    params.putString("summary", (String) shareQQ.params.get("linkMsg"));
                }
                if (shareQQ.params.get("thumbPath") != null)
                {
                    params.putString("imageUrl", (String) shareQQ.params.get("thumbPath"));
                }
            }
            // cflag is only added outside scene 1.
            params.putInt("cflag", 2);
        }
        shareQQ.doShare(params);
    }
}
