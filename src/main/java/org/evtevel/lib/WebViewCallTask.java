/*
 * Sends a code and payload back to JavaScript through one of two channels.
 */
package org.evtevel.lib;

import com.evtevel.extend.FriendsWebViewClient;
import com.evtevel.extend.GameBoard;

final class WebViewCallTask implements Runnable {
    final int code;
    final String payload;

    WebViewCallTask(int code, String payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public void run() {
        // FriendsWebViewClient is used whenever its static callbacks is non-null; otherwise the
        // call goes to GameBoard.
        if (FriendsWebViewClient.callbacks != null) {
            FriendsWebViewClient.callbackToJS(code, payload);
        } else {
            GameBoard.callbackToJs(code, payload);
        }
    }
}
