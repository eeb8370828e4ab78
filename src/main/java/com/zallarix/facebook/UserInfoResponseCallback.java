/*
 * Second step of getUserInfoWithCallback: turns the /me fields response into a UserInfo. It
 * reports the user with the id captured in the first step to the listener held by the
 * UserInfoTokenCallback that issued this request.
 */
package com.zallarix.facebook;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;

class UserInfoResponseCallback implements GraphRequest.Callback {

    final UserInfoTokenCallback requestHandler;
    /**
     * Taken from the token_for_business response, not from this one.
     */
    final String userId;

    UserInfoResponseCallback(UserInfoTokenCallback requestHandler, String userId) {
        this.requestHandler = requestHandler;
        this.userId = userId;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // A Graph error and unparsable JSON both produce the same generic FacebookRequestError
        // with code -1, so the original error detail is not passed on.
        FacebookRequestError error = response.getError();
        if (error == null) {
            UserInfo userInfo;
            try {
                userInfo = new UserInfo(response.getRawResponse());
            } catch (JSONException e) {
                e.printStackTrace();
                requestHandler.listener.onUserInfoFailed(new FacebookRequestError(-1, "信息错误", "获取信息失败"));
                return;
            }
            if (userInfo != null) {
                requestHandler.listener.onUserInfoLoaded(userId, userInfo);
            }
        } else {
            requestHandler.listener.onUserInfoFailed(new FacebookRequestError(-1, "信息错误", "获取信息失败"));
        }
    }
}
