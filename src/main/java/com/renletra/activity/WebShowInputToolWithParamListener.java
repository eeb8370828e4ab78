/*
 * Bridge handler that shows the input toolbar with three options read from a JSON message. The
 * options control images, the @ feature and whether the keyboard opens.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import org.json.JSONException;
import org.json.JSONObject;

class WebShowInputToolWithParamListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebShowInputToolWithParamListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("replywithparamweb2c->showInputToolWithParam");
        boolean disableImg = false;
        boolean disableAt = false;
        // All three start false and are read in order; a missing key throws and leaves that key
        // and later ones false. For example, {"disableImg":true} alone gives true, false, false.
        boolean isShowKeyboard = false;
        try {
            JSONObject obj = new JSONObject(content);
            disableImg = obj.getBoolean("disableImg");
            disableAt = obj.getBoolean("disableAt");
            isShowKeyboard = obj.getBoolean("isShowKeyboard");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //{"disableImg":true,"disableAt":true,"isShowKeyboard":true}
        activity.showToolBar(disableImg, disableAt, isShowKeyboard);
    }

}
