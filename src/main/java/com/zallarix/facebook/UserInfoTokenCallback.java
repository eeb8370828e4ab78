/*
 * First step of getUserInfoWithCallback. A successful token_for_business response is read through
 * BusinessIdInfo for a user id, then fetchUserInfo is called with the stored token, picture size
 * and timeout. It passes itself to the next callback so that callback can reach listener. A Graph
 * error goes to the listener unchanged, while a JSON parse failure becomes a generic error with
 * code -1.
 */
package com.zallarix.facebook;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;

final class UserInfoTokenCallback implements GraphRequest.Callback {

    /**
     * The UserInfoForwarder built in getUserInfoWithCallback; UserInfoResponseCallback also reads
     * it through requestHandler.
     */
    final UserInfoListener listener;
    /**
     * These four values are kept only to issue the second request with the same token, picture
     * size and timeout as the first.
     */
    final AccessToken accessToken;
    final int pictureWidth;
    final int pictureHeight;
    final int timeoutMs;

    UserInfoTokenCallback(UserInfoListener listener, AccessToken accessToken, int pictureWidth, int pictureHeight, int timeoutMs) {
        this.listener = listener;
        this.accessToken = accessToken;
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        FacebookRequestError error = response.getError();
        if (error == null) {
            final BusinessIdInfo businessIdInfo;
            try {
                businessIdInfo = new BusinessIdInfo(response.getRawResponse());
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onUserInfoFailed(new FacebookRequestError(-1, "信息错误", "获取信息失败"));
                return;
            }
            if (businessIdInfo != null) {
                final String userId = businessIdInfo.getUserId();
                // The id read here is what the listener finally receives with the user info, not
                // an id from the second response.
                FacebookHelper.fetchUserInfo(accessToken, pictureWidth, pictureHeight, timeoutMs, new UserInfoResponseCallback(this, userId));
            } else {
                listener.onUserInfoFailed(new FacebookRequestError(-1, "信息错误", "获取信息失败"));
            }
        } else {
            listener.onUserInfoFailed(response.getError());
        }
    }
}
