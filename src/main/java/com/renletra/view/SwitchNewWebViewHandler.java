/*
 * Loads a URL sent from the page into the forum web view and sets the head bar visibility.
 */
package com.renletra.view;

import android.webkit.URLUtil;

import com.renletra.manager.AppManager;
import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import org.json.JSONException;
import org.json.JSONObject;

// 切换视图
class SwitchNewWebViewHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  SwitchNewWebViewHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("newswitchweb2c->swithNewWebView");
    try {
      JSONObject object = new JSONObject(rawMsg);
      String url = object.getString("url");
      // Only http and https URLs pass URLUtil.isNetworkUrl. Anything else, such as a file URL,
      // returns with nothing changed.
      if (!URLUtil.isNetworkUrl(url)) {
        return;
      }
      // 是否显示/隐藏标题栏
      forumView.headBarVisible = object.getBoolean("showNavbar");
      forumView.webView.loadUrl(url);
      AppManager.getInstance().getImageSelector().clearAll();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
