/*
 * Bridge listener that ignores the payload, logs the event and calls hideToolBar on the forum view
 * for each message.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

// 注销输入法工具栏
class DismissInputHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  DismissInputHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("dissmisstoolweb2c->dissinputInputTool");
    forumView.hideToolBar();
  }
}
