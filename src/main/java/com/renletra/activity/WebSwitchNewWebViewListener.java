/*
 * Bridge handler that opens a new web page from a JSON message giving the url and whether the
 * navigation bar is shown.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

import org.json.JSONException;
import org.json.JSONObject;

class WebSwitchNewWebViewListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebSwitchNewWebViewListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("newswitchweb2c->swithNewWebView");
        // Both keys are required. A missing key or bad JSON throws before the launch, so nothing
        // opens and only a stack trace is printed. Other exceptions from the launch are printed
        // the same way.
        try {
            JSONObject obj = new JSONObject(content);
            String newurl = obj.getString("url");
            boolean showNavbar = obj.getBoolean("showNavbar");
            ActivityLauncher.openWebPage(activity, newurl, showNavbar);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
