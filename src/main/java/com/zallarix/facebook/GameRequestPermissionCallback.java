/*
 * Holds the arguments of a sendGameRequest call until the user_friends permission is settled. It
 * then either opens the game request dialog with them or reports a FacebookException to the saved
 * callback.
 */
package com.zallarix.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

final class GameRequestPermissionCallback implements FacebookHelper.PermissionCallback {

    /**
     * Raw type, passed unchecked to showGameRequestDialog, which expects a callback for
     * GameRequestDialog.Result.
     */
    final FacebookCallback callback;
    final Activity activity;
    final String title;
    final String message;
    final GameRequestContent.Filters filters;

    GameRequestPermissionCallback(FacebookCallback callback, Activity activity, String title, String message, GameRequestContent.Filters filters) {
        this.callback = callback;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.filters = filters;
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
        FacebookHelper.showGameRequestDialog(activity, title, message, filters, callback);
    }
}
