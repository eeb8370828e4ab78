/*
 * Wraps the caller's listener so each result is logged before it is passed on. A null listener is
 * allowed; results are then only logged.
 */
package com.zallarix.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;

final class UserInfoForwarder implements UserInfoListener {

    final UserInfoListener listener;

    UserInfoForwarder(UserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserInfoLoaded(String userId, UserInfo userInfo) {
        // userInfo must be non-null, because its getters are read for the log before the null
        // check on listener.
        Log.i("FacebookPlatform ", "getUserInfoWithUniqueToken getUserInfo success email : " + userInfo.getEmail() + " name: " + userInfo.getName() + " picture: " + userInfo.getPictureUrl());
        if (listener != null) {
            listener.onUserInfoLoaded(userId, userInfo);
        }
    }

    @Override
    public void onUserInfoFailed(FacebookRequestError error) {
        // error must be non-null, because its toString is logged first.
        Log.i("FacebookPlatform", "getUserInfoWithUniqueToken getUserInfo failure " + error.toString());
        if (listener != null) {
            listener.onUserInfoFailed(error);
        }
    }
}
