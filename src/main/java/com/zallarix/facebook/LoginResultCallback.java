/*
 * Turns the result of a login started for user_friends into a PermissionCallback call. Success
 * makes the new token current and resumes the waiting action; cancel and error both report failure
 * with a fixed reason.
 */
package com.zallarix.facebook;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Implements the raw FacebookCallback, so onSuccess receives Object and casts it; it must only be
 * registered for login results.
 */
final class LoginResultCallback implements FacebookCallback {

    final FacebookHelper.PermissionCallback permissionCallback;

    LoginResultCallback(FacebookHelper.PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onSuccess(Object o) {
        handleLoginResult((LoginResult) o);
    }

    public void handleLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        if (accessToken != null) {
            // Making the token current first means later reads of
            // AccessToken.getCurrentAccessToken, such as in hasUserFriendsPermission, see the new
            // login.
            AccessToken.setCurrentAccessToken(accessToken);
        }
        // Any successful login counts as granted; the permissions in the new token are not checked
        // here.
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted();
        }
    }

    @Override
    public void onCancel() {
        if (permissionCallback != null) {
            permissionCallback.onPermissionFailed("申请权限失败");
        }
    }

    @Override
    public void onError(FacebookException exception) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionFailed("申请权限失败");
        }
    }
}
