/*
 * Receives the outcome of getUserInfoWithCallback: either the failure, or the user info with the
 * user id from the token_for_business step.
 */
package com.zallarix.facebook;

import com.facebook.FacebookRequestError;

public interface UserInfoListener {

    void onUserInfoFailed(FacebookRequestError error);

    void onUserInfoLoaded(String userId, UserInfo userInfo);
}
