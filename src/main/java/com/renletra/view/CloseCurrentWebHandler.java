/*
 * Bridge listener that ignores the payload, steps the web view back and discards the boolean
 * result, then hides the toolbar. Unlike the back button, it never closes the view.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

// 关闭当前页面
class CloseCurrentWebHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  CloseCurrentWebHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("closecurrentweb2c->closeCurrentWebView");
    forumView.goBackInWebView();
    forumView.hideToolBar();
  }
}
