/*
 * Returns the "data" array of a Graph JSON body; it throws JSONException if the body is not an
 * object or has no such array.
 */
package com.zallarix.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphJsonParser {

    public static JSONArray parseDataArray(String json) throws JSONException {
        return new JSONObject(json).getJSONArray("data");
    }
}
