package com.zallarix.zm.authsdk.openapi;

import android.content.Context;

public class ZMAPIFactory {

    /**
     * context starts the ZM app's activity, so it should be an activity.
     */
    public static ZmApi createZMAPI(Context context, int gameId) {
        return new ZmApiImpl(context, gameId);
    }
}
