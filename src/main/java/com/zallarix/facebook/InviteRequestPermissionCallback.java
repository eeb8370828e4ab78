/*
 * Holds the arguments of a sendObjectGameRequest call until the user_friends permission is
 * settled. It then opens the SEND game request dialog with the same object id, data and
 * recipients, or reports a FacebookException to the saved callback.
 */
package com.zallarix.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.List;

final class InviteRequestPermissionCallback implements FacebookHelper.PermissionCallback {

    final FacebookCallback callback;
    final Activity activity;
    final String objectId;
    final String title;
    final String message;
    final String data;
    /**
     * Raw List passed unchecked where List<String> is expected, so its elements must be user id
     * strings.
     */
    final List toUserIds;

    InviteRequestPermissionCallback(FacebookCallback callback, Activity activity, String objectId, String title, String message, String data, List toUserIds) {
        this.callback = callback;
        this.activity = activity;
        this.objectId = objectId;
        this.title = title;
        this.message = message;
        this.data = data;
        this.toUserIds = toUserIds;
    }

    @Override
    public void onPermissionFailed(String reason) {
        // The reason is dropped; the error always carries the same fixed message, and a null
        // callback gets nothing.
        if (callback != null) {
            callback.onError(new FacebookException("申请权限失败"));
        }
    }

    @Override
    public void onPermissionGranted() {
        FacebookHelper.showSendGameRequestDialog(activity, objectId, title, message, data, toUserIds, callback);
    }
}
