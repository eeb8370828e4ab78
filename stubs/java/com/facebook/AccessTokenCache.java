/*
 * Stand-in for the Facebook SDK's AccessTokenCache (facebook-android-sdk 4.x, where it is not
 * public): it keeps one access token in the given SharedPreferences, as JSON.
 */
package com.facebook;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccessTokenCache {
    static final String CACHED_ACCESS_TOKEN_KEY = "com.facebook.AccessTokenManager.CachedAccessToken";

    private final SharedPreferences sharedPreferences;

    public AccessTokenCache(SharedPreferences sharedPreferences, SharedPreferencesTokenCachingStrategyFactory factory) {
        this.sharedPreferences = sharedPreferences;
    }

    public void save(AccessToken accessToken) {
        try {
            JSONObject o = new JSONObject();
            o.put("token", accessToken.token);
            o.put("application_id", accessToken.applicationId);
            o.put("user_id", accessToken.userId);
            o.put("permissions", new JSONArray(accessToken.permissions));
            o.put("expires_at", accessToken.expires.getTime());
            sharedPreferences.edit().putString(CACHED_ACCESS_TOKEN_KEY, o.toString()).apply();
        } catch (JSONException e) {
            throw new FacebookException("could not save the access token: " + e.getMessage());
        }
    }

    /** Null when nothing is cached. */
    public AccessToken load() {
        String json = sharedPreferences.getString(CACHED_ACCESS_TOKEN_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            JSONArray array = o.getJSONArray("permissions");
            List<String> permissions = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                permissions.add(array.getString(i));
            }
            return new AccessToken(o.getString("token"), o.getString("application_id"), o.getString("user_id"),
                    permissions, new Date(o.getLong("expires_at")));
        } catch (JSONException e) {
            return null;
        }
    }

    public void clear() {
        sharedPreferences.edit().remove(CACHED_ACCESS_TOKEN_KEY).apply();
    }

    /** Names the per-user legacy cache; the stand-in keeps nothing there. */
    public static class SharedPreferencesTokenCachingStrategyFactory {
        final String cacheKey;

        public SharedPreferencesTokenCachingStrategyFactory(String cacheKey) {
            this.cacheKey = cacheKey;
        }
    }
}
