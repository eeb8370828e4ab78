/*
 * Click handler for buttons made by AddButtonLayoutTask. Like ButtonClickListener, it logs the
 * slot and hands it to DYGoogleMap.postButtonCallback, so both kinds of button report through the
 * same callback.
 */
package com.zallarix.plugin;

import android.util.Log;
import android.view.View;

class LayoutButtonClickListener implements View.OnClickListener {
    final AddButtonLayoutTask task;

    LayoutButtonClickListener(AddButtonLayoutTask task) {
        this.task = task;
    }

    public void onClick(View v) {
        Log.d("GoogleMap", "onButtonClick:slot:" + this.task.slot);
        DYGoogleMap.postButtonCallback(this.task.slot);
    }
}
