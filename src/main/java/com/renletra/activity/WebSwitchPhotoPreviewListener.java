/*
 * Bridge handler that opens an image preview from the page. It parses a JSON message with an
 * images list and a start index, and passes both to ActivityLauncher.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WebSwitchPhotoPreviewListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebSwitchPhotoPreviewListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("switchphotopreviewweb2c->switchPhotoPreview");
        try {
            JSONObject obj = new JSONObject(content);
            // images is fetched as text and parsed again, so the list is built from that text.
            JSONArray array = new JSONArray(obj.getString("images"));
            // index is sent as a string and converted below, for example "2" becomes 2.
            String index = obj.getString("index");
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                images.add(array.getString(i));
            }
            // The last argument is passed as false for this preview.
            ActivityLauncher.openUrlPreview(activity, Integer.valueOf(index), images, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
