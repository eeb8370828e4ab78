/*
 * Bridge listener that ignores the payload and only resets the bar controller's mode, leaving the
 * keyboard untouched.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

// 隐藏工具栏
class HideToolsHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  HideToolsHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("hidefunctionviewweb2c->hideTools");
    forumView.barController.resetMode();
  }
}
