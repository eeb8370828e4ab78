/*
 * Timer fallback for an InputBox: if a show is still pending when it fires, it logs, clears the
 * pending flag and may post message 0 to the box's handler.
 */
package com.zallarix.inputbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class InputBoxHeightTask extends TimerTask {
    final InputBox config;

    InputBoxHeightTask(InputBox config){
        this.config = config;
    }

    @Override
    public void run() {
        if(this.config.showPending){
            Log.e("InputBoxTask","Exception:can not calculate height of inputbox,!");
            this.config.showPending = false;
            // The message goes out only if keyboardHeight is still 0 or no layout change was
            // recorded.
            if(this.config.keyboardHeight == 0 || !this.config.layoutChanged) {
                Message msg = new Message();
                msg.what = 0;
                this.config.handler.sendMessage(msg);
            }
        }
    }


}
