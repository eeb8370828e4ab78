/*
 * Bridge listener that ignores the payload and only hides the keyboard through the bar controller.
 * The toolbar mode is left as is.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

// 隐藏软键盘
class HideSoftInputHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  HideSoftInputHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("hidesoftinputweb2c->hideSoftInput");
    forumView.barController.hideKeyboard();
  }
}
