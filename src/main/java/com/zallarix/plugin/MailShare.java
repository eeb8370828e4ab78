/*
 * Shares content by mail through the system chooser. share stores the parameters and posts
 * MailShareTask on the main thread. sendBySystem builds an ACTION_SEND intent with recipients,
 * subject, body and an optional attachment, and starts it with request code 10000.
 * onActivityResult turns that code's outcome into a share result sent through ShareWrapper. The
 * static activity and mShareAdapter point at the last constructed instance.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class MailShare implements InterfaceShare {

    public static final String SEND_MAIL_FLAG = "mailto:";
    static Activity activity = null;
    public static MailShare mShareAdapter = null;
    /**
     * Held on the instance that is passed to MailShareTask; each share call replaces it.
     */
    Hashtable<String, String> shareParams = null;

    public MailShare(Context context) {
        activity = (Activity) context;
        mShareAdapter = this;

    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

    }

    @Override
    public void share(Hashtable<String, String> shareParams) {
        this.shareParams = shareParams;
        if (activity != null) {
            PluginWrapper.runOnMainThread(new MailShareTask(this));
        }
    }

    public void sendBySystem(@NonNull Activity activity, String[] to, String[] cc, String[] bcc,
            String subject, String content, String filePath, String mimeType) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);

        Uri file = null;
        // A relative path is resolved against Cocos2dxHelper.sResourcePath. For example,
        // "shot.png" becomes sResourcePath + "shot.png", while "/sdcard/a.png" is used as is. A
        // missing file ends the share with status 1 before any intent starts.
        if (null != filePath && filePath.length() > 0) {
            String destPath = null;
            if (filePath.startsWith("/")) {
                destPath = filePath;
            }
            else
            {
                destPath = Cocos2dxHelper.sResourcePath + filePath;
            }
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                Cocos2dxHelper.nativeLogToEngine("Error file not exist:" + filePath);
                shareResult(1, "share failed");
                return;
            }

            int targetSdk = MailShare.activity.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= 24 && targetSdk >= 24) {
                // Android 7.0+ 需要通过 FileProvider 共享文件
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                file = FileProvider.getUriForFile(MailShare.activity, MailShare.activity.getPackageName() + ".fileprovider", destFile);
            } else {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri filePath1 = Uri.fromFile(destFile);
                file = filePath1;
            }
        }
        //设置接受方
        i.putExtra(Intent.EXTRA_EMAIL, to); // 发送给谁
        i.putExtra(Intent.EXTRA_CC, cc); // 抄送给谁

        // The remaining extras are always set. EXTRA_STREAM is null when no file was given. The
        // type falls back to message/rfc822 unless an attachment exists and mimeType is non-empty,
        // which steers the chooser toward mail clients.
        i.putExtra(Intent.EXTRA_BCC, bcc); // 密送给谁
        //设置邮件主题
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        //设置邮件内容
        i.putExtra(Intent.EXTRA_TEXT, content);
        //设置邮件附件
        i.putExtra(Intent.EXTRA_STREAM, file);
        //设置发送邮件的MIME类型
        i.setType(null != file && null != mimeType && mimeType.length() > 0 ? mimeType : "message/rfc822");//设置类型

        try {
            // Request code 10000 is the one onActivityResult matches. Any exception while starting
            // the chooser reports status 1.
            activity.startActivityForResult(Intent.createChooser(i, "choose email client"), 10000);
        } catch (Exception ex) {
            shareResult(1, "share failed");
        }
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public void login(Hashtable<String, String> param) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void doMiscFunc(Hashtable<String, String> param) {

    }

    /**
     * Dropped when no instance has been constructed.
     */
    public static void shareResult(int nRet, String msg) {
        if (mShareAdapter != null) {
            ShareWrapper.sendShareResult(mShareAdapter, nRet, msg);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK and gives status 0. Any other result code for this request
        // gives status 2, cancel.
        if (requestCode == 10000) {
            if (resultCode == -1) {
                shareResult(0, "share success");
            } else {
                shareResult(2, "share cancel");
            }
        }
    }
}
