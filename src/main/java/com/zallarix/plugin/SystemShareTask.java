package com.zallarix.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zallarix.thtw.gp.R;

import java.io.File;

import org.evtevel.lib.Cocos2dxHelper;

class SystemShareTask implements Runnable
{

    final ShareSysActivity activity;

    SystemShareTask(ShareSysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        String shareText = (String) activity.params.get("shareText");
        String webLink = "";
        String subject = "";
        // A key that is present but mapped to null still yields null here, which the EXTRA_TEXT
        // line later turns into "".
        if (activity.params.containsKey("webLink"))
        {
            webLink = (String) activity.params.get("webLink");
        }
        if (activity.params.containsKey("subject"))
        {
            subject = (String) activity.params.get("subject");
        }
        String imagePath = (String) activity.params.get("imagePath");
        String shareType = "";

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (imagePath == null || imagePath.length() <= 0)
        {
            shareType = "text/plain";
            intent.setType(shareType);
        }
        else
        {
            String fileString = imagePath;
            boolean isAbsolute = fileString.startsWith("/");
            // Relative paths are resolved against the engine resource path. For example,
            // "share.png" becomes sResourcePath + "share.png".
            String fullPath = isAbsolute ? fileString : Cocos2dxHelper.sResourcePath + fileString;
            File f = new File(fullPath);
            if (f.exists() == false)
            {
                // A missing file only logs and returns. No shareResult is sent, so the caller gets
                // no answer for this share.
                Cocos2dxHelper.nativeLogToEngine("Error file not exist:" + fileString);
                return;
            }
            int targetSdk = activity.activity.getApplicationInfo().targetSdkVersion;
            Uri uri;
            // Both the device and the app's target SDK must be N or later. The FileProvider
            // authority, packageName + ".fileprovider", has to match a provider declared in the
            // manifest, or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && targetSdk >= Build.VERSION_CODES.N)
            {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity.activity, activity.activity.getPackageName()
                        + ".fileprovider", f);
            }
            else
            {
                uri = Uri.fromFile(f);
            }
            shareType = "image/*";
            intent.setType(shareType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The text and the link are joined with no separator. For example, "Hi" and "abc" give
        // "Hiabc".
        intent.putExtra(Intent.EXTRA_TEXT, (shareText == null ? "" : shareText) + (webLink == null ? "" : webLink));
        try
        {
            // The chooser result comes back to the activity's onActivityResult under request code
            // 2007.
            activity.activity.startActivityForResult(
                    Intent.createChooser(intent, activity.activity.getString(R.string.share)),
                    2007);
        }
        catch (Exception e)
        {
            // Only an exception while starting the chooser is reported, as code 1.
            ShareSysActivity.shareResult(1, "share failed");
        }
    }
}
