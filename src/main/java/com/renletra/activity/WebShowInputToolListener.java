/*
 * Bridge handler that shows the input toolbar. It reads only disableImg from the JSON message and
 * passes false for the other two options.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import org.json.JSONException;
import org.json.JSONObject;

class WebShowInputToolListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebShowInputToolListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("replyweb2c->showInputTool");
        // Defaults to false, so malformed JSON or a missing key still shows the toolbar with
        // images enabled.
        boolean disableImg = false;
        try {
            JSONObject obj = new JSONObject(content);
            disableImg = obj.getBoolean("disableImg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // content : {"disableImg":true}
        activity.showToolBar(disableImg, false, false);
    }

}
