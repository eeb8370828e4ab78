/*
 * Connects the input foot bar's send event to the forum view, passing the typed content through
 * unchanged.
 */
package com.renletra.view;

import com.renletra.widget.bar.InputFootBar;

// toolbar的监听
class ToolbarActionListener implements InputFootBar.OnSendListener {
  final ForumView forumView;

  ToolbarActionListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onSend(String content) {
    // 发送消息到web
    forumView.sendMessageToWeb(content);
  }
}
