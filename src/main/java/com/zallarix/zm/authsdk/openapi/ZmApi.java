package com.zallarix.zm.authsdk.openapi;

import android.content.Intent;

import com.zallarix.zm.authsdk.b.BaseReq2;

/**
 * The game's side of the ZM app: requests go out through sendReq, answers come back through
 * handleIntent in the game's ZMEntryActivity.
 */
public interface ZmApi {
    void registerApp(int gameId);

    boolean isInstalled();

    /**
     * 0 when the ZM app is not installed.
     */
    int getApiVersion();

    boolean sendReq(BaseReq2 req);

    boolean handleIntent(Intent intent, IZMAPIEventHandler handler);
}
