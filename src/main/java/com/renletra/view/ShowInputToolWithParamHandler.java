/*
 * Bridge listener that shows the input toolbar with image, @ and keyboard flags taken from the
 * payload.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import org.json.JSONException;
import org.json.JSONObject;

// 根据参数显示输入法工具栏
class ShowInputToolWithParamHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  ShowInputToolWithParamHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("replywithparamweb2c->showInputToolWithParam");

    boolean disableImg = false; // 禁止图片
    boolean disableAt = false; // 禁止@
    boolean isShowKeyboard = false; // 输入法是否显示
    // Keys are read in order, and each flag defaults to false. With {"disableImg":true},
    // disableImg becomes true, then the disableAt read throws, leaving the other two false. The
    // toolbar is shown either way.
    try {
      JSONObject object = new JSONObject(rawMsg);
      disableImg = object.getBoolean("disableImg");
      disableAt = object.getBoolean("disableAt");
      isShowKeyboard = object.getBoolean("isShowKeyboard");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    forumView.showToolBar(disableImg, disableAt, isShowKeyboard);
  }
}
