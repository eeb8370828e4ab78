/*
 * Stand-in for the Facebook SDK's AccessToken (facebook-android-sdk 4.x). There is no current
 * token until a login (with a user a test gave LoginManager.setLoginAccessToken) or a restore sets
 * one. Tests build tokens with the public constructor.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    final String token;
    final String applicationId;
    final String userId;
    final Set<String> permissions;
    final Date expires;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions, Date expirationTime) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.expires = expirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
