package com.zallarix.zm.authsdk.openapi;

import com.zallarix.zm.authsdk.modelbase.BaseResp2;

/**
 * Receives the ZM app's answers that ZmApi.handleIntent reads from an intent.
 */
public interface IZMAPIEventHandler {
    void onResp(BaseResp2 resp);
}
