/*
 * Bridge listener that shows the input toolbar, optionally with images disabled.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import org.json.JSONException;
import org.json.JSONObject;

// 显示输入法工具栏
class ShowInputToolHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  ShowInputToolHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("replyweb2c->showInputTool");

    // Stays false if the payload is not valid JSON or lacks a boolean disableImg. The toolbar is
    // still shown, with images enabled.
    boolean disableImg = false; // 是否禁用图片
    try {
      JSONObject object = new JSONObject(rawMsg);
      disableImg = object.getBoolean("disableImg");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Same argument order as ShowInputToolWithParamHandler, so here @ stays enabled and the
    // keyboard flag is false.
    forumView.showToolBar(disableImg, false, false);
  }
}
