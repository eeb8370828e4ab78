/*
 * Asks the bound service to remove a tag. When run, it sends a message through
 * GameActivity.serviceMessenger whose bundle carries startType 4 and the tag fixed at
 * construction.
 */
package com.zallarix.thtw.gp;

import android.os.Bundle;
import android.os.Message;

final class RemoveTagRunnable implements Runnable {
    final int removeTag;

    RemoveTagRunnable(int tag) {
        this.removeTag = tag;
    }
    
    @Override
    public void run() {
        // With no messenger set, the request is dropped silently and nothing is queued for later.
        if (GameActivity.serviceMessenger != null) {
            Message msg = Message.obtain(null, 0);
            Bundle data = new Bundle();
            data.putInt("startType", 4);
            data.putInt("removeTag", this.removeTag);
            msg.setData(data);
            try {
                GameActivity.serviceMessenger.send(msg);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
