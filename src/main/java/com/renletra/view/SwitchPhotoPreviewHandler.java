/*
 * Opens an image preview from a list sent by the page.
 */
package com.renletra.view;

import com.renletra.activity.ActivityLauncher;
import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 预览图片
class SwitchPhotoPreviewHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  SwitchPhotoPreviewHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    Logger.info("switchphotopreviewweb2c->switchPhotoPreview");
    try {
      JSONObject object = new JSONObject(rawMsg);
      // images arrives as a string holding a JSON array, and index as a numeric string. For
      // example, {"images":"[\"a\",\"b\"]","index":"1"} previews b.
      JSONArray imagesArray = new JSONArray(object.getString("images"));
      String currentIndex = object.getString("index");
      ArrayList<String> images = new ArrayList<String>();
      // 图片uri列表
      for (int i = 0; i < imagesArray.length(); i++) {
        images.add(imagesArray.getString(i));
      }
      // A non-numeric index makes Integer.valueOf throw NumberFormatException, which the
      // JSONException catch here does not handle.
      ActivityLauncher.openUrlPreview(forumView.activity, Integer.valueOf(currentIndex),
          images, false);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
