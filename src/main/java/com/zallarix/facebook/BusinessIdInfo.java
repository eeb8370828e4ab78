package com.zallarix.facebook;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply of GET /me?fields=token_for_business. The token for business identifies the user
 * across every app of the same business, so it serves as the user id.
 */
public class BusinessIdInfo {

    private String userId;

    protected BusinessIdInfo(String body) throws JSONException {
        this(new JSONObject(body));
    }

    protected BusinessIdInfo(JSONObject object) throws JSONException {
        parseJson(object);
    }

    /**
     * token_for_business is required and throws JSONException when missing.
     */
    private void parseJson(JSONObject object) throws JSONException {
        Log.i("parseJson", "business id json= " + object);
        userId = object.getString("token_for_business");
    }

    public String getUserId() {
        return userId;
    }
}
