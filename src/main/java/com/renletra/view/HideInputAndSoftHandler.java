/*
 * Bridge listener that ignores the payload, hides the keyboard through the bar controller, then
 * calls hideToolBar on the forum view.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

// 隐藏输入法和软键盘
class HideInputAndSoftHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  HideInputAndSoftHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("hideinputandsoftsweb2c->hideInputAndSoft");
    forumView.barController.hideKeyboard();
    forumView.hideToolBar();
  }
}
