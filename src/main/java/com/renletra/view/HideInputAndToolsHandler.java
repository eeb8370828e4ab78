/*
 * Bridge listener that ignores the payload, hides the keyboard and resets the bar controller's
 * mode. It does not call hideToolBar.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

// 隐藏输入法工具栏
class HideInputAndToolsHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  HideInputAndToolsHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("hideinputandtoolsweb2c->hideInputAndTools");
    forumView.barController.hideKeyboard();
    forumView.barController.resetMode();
  }
}
