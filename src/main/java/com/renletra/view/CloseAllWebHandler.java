/*
 * Bridge listener that ignores the message payload, logs, and calls closeWebView on the forum view
 * for every message received.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

// 关闭所有页面
class CloseAllWebHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  CloseAllWebHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("closeallweb2c->closeAllWebView");
    forumView.closeWebView();
  }
}
