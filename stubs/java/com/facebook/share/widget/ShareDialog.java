/*
 * Stand-in for the Facebook SDK's ShareDialog (facebook-android-sdk 4.x). Links can always be
 * shown (the web dialog); photos only when the Facebook app (com.facebook.katana) is installed.
 * Facebook is not reachable here: a share ends in onError, unless a test gave the id of the post
 * it makes with setPostId. The answer comes later on the main thread. Each content shown is
 * recorded in shown.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialog {
    public static final List<ShareContent> shown = new ArrayList<ShareContent>();

    private static String postId = null;

    /** For tests: the id of the post a share makes; null makes shares fail. */
    public static void setPostId(String id) {
        postId = id;
    }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (contentType == ShareLinkContent.class) {
            return true;
        }
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean getShouldFailOnDataError() {
        return false;
    }

    public void show(ShareContent content, Mode mode) {
        shown.add(content);
        final String id = postId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (id != null) {
                    callback.onSuccess(new Sharer.Result(id));
                } else {
                    callback.onError(new FacebookException("Could not connect to Facebook to share"));
                }
            }
        });
    }

    public enum Mode {
        AUTOMATIC, NATIVE, WEB
    }
}
