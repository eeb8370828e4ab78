/*
 * Stand-in for the Facebook SDK's GraphRequest (facebook-android-sdk 4.x, plus the
 * executeAsync(int timeout) that the code's build of the SDK has). graph.facebook.com is not
 * reachable here: every request ends in an error response, unless a test gave an answer for its
 * path with setResponse. The answer comes later on the main thread. Each request is recorded in
 * requests as "<METHOD> <path>[?fields=<fields>]".
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    public static final List<String> requests = new ArrayList<String>();

    private static final Map<String, String> responses = new HashMap<String, String>();

    /**
     * For tests: the raw JSON that Facebook answers for a request, keyed "<path>?fields=<fields>"
     * (e.g. "/me?fields=token_for_business") or by the path alone for any fields.
     */
    public static void setResponse(String key, String rawResponse) {
        responses.put(key, rawResponse);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync(int timeoutMs) {
        String fields = parameters == null ? null : parameters.getString("fields");
        String key = fields == null ? graphPath : graphPath + "?fields=" + fields;
        requests.add(httpMethod + " " + key);
        String raw = responses.containsKey(key) ? responses.get(key) : responses.get(graphPath);
        final GraphResponse response;
        if (accessToken == null) {
            response = new GraphResponse(null, new FacebookRequestError(-1, "FacebookException", "An active access token must be used"));
        } else if (raw == null) {
            response = new GraphResponse(null, new FacebookRequestError(-1, "FacebookException", "Could not connect to graph.facebook.com"));
        } else {
            response = new GraphResponse(raw, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
