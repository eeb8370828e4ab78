/*
 * Parses a Graph /me response into name, email and picture URL. name and picture.data.url are
 * required, so if either is missing the constructor throws JSONException; a missing email becomes
 * an empty string through optString.
 */
package com.zallarix.facebook;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private String name;
    private String email;
    private String pictureUrl;

    /**
     * Protected, so outside this package only subclasses can build one; UserInfoResponseCallback
     * passes the raw response body.
     */
    protected UserInfo(String body) throws JSONException {
        this(new JSONObject(body));
    }

    protected UserInfo(JSONObject object) throws JSONException {
        parseJson(object);
    }

    private void parseJson(JSONObject object) throws JSONException {
        Log.i("parseJson", "user info json= " + object);

        name = object.getString("name");
        email = object.optString("email");
        JSONObject pictureObj = object.getJSONObject("picture");
        JSONObject dataObj = pictureObj.getJSONObject("data");
        pictureUrl = dataObj.getString("url");
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
