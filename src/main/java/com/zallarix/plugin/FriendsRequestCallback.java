/*
 * Turns a Graph API friends response into a JSON array string and passes it, with a status code
 * and a description, to ShareFacebook.nativeRequestFriendsCallback. A Graph error and a JSON parse
 * failure both give code 1 and an empty array, so the native side receives an array string in
 * every case.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.GraphJsonParser;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;

final class FriendsRequestCallback implements GraphRequest.Callback {

    JSONArray friends = null;

    @Override
    public void onCompleted(GraphResponse response) {
        // The defaults describe failure. Only a successful parse switches them to 0 and
        // "Success!".
        int errorCode = 1;
        String desc = "Error";

        if (response.getError() != null) {
            friends = new JSONArray();
            desc += "-->errorCode:" + response.getError().getErrorCode() + ";" + "errorMsg:" + response.getError().getErrorMessage();
        } else {
            try {
                friends = GraphJsonParser.parseDataArray(response.getRawResponse());
                errorCode = 0;
                desc = "Success!";
            } catch (JSONException exception) {
                exception.printStackTrace();
                friends = new JSONArray();
                desc += "-->meet jsonException:" + exception.getMessage();
            }
        }
        ShareFacebook.nativeRequestFriendsCallback(errorCode, friends.toString(), desc);
    }

}
