/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken (weibo sdk 4.x). A session is valid when
 * it holds a token.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private String refreshToken = "";

    public Oauth2AccessToken() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }
}
