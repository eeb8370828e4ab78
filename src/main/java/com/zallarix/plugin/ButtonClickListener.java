/*
 * Click handler for buttons made by AddButtonTask. It logs the task's slot and passes it to
 * DYGoogleMap.postButtonCallback, so the slot is the only value that tells which button was
 * pressed.
 */
package com.zallarix.plugin;

import android.util.Log;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final AddButtonTask task;

    ButtonClickListener(AddButtonTask task) {
        this.task = task;
    }

    public void onClick(View v) {
        Log.d("GoogleMap", "onButtonClick:slot:" + this.task.slot);
        DYGoogleMap.postButtonCallback(this.task.slot);
    }
}
