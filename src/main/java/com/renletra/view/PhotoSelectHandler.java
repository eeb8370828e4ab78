/*
 * Opens the photo album for a web page.
 */
package com.renletra.view;

import android.content.Intent;

import com.renletra.activity.PhotoAlbumForResultActivity;
import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import org.json.JSONException;
import org.json.JSONObject;

// 选取图片
class PhotoSelectHandler implements JSKit.JSKitListener {
  final ForumView forumView;

  PhotoSelectHandler(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onMessage(String rawMsg) {
    try {
      JSONObject object = new JSONObject(rawMsg);
      int maxSelectNum = object.getInt("maxSelectNum");
      int isEditMode = object.getInt("isEditMode");

      Logger.trace("photoselectweb2c->photoSelect " + maxSelectNum + "," + isEditMode);
      Intent intent = new Intent(forumView.activity, PhotoAlbumForResultActivity.class);
      intent.putExtra("max_num", maxSelectNum);
      intent.putExtra("from", false);
      intent.putExtra("code", 4);
      forumView.activity.startActivityForResult(intent, 4);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
