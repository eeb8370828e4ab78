/*
 * Receives a batch consume outcome: aligned per-item lists, or an error code with detail.
 */
package com.zallarix.googleplay;

import com.zallarix.googleplay.util.IabResult;

import java.util.ArrayList;

public interface ConsumeCallback {
    void onSuccess(ArrayList<String> skus, ArrayList<String> tokens, ArrayList<IabResult> results);

    void onFailure(int code, Object error);
}
