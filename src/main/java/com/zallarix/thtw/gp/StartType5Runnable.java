/*
 * When run, sends the shared service messenger a message whose bundle holds only startType 5, and
 * does nothing when the messenger is null.
 */
package com.zallarix.thtw.gp;

import android.os.Bundle;
import android.os.Message;

final class StartType5Runnable implements Runnable {
    
    @Override
    public void run() {
        if (GameActivity.serviceMessenger != null) {
            Message msg = Message.obtain(null, 0);
            Bundle data = new Bundle();
            data.putInt("startType", 5);
            msg.setData(data);
            // Send failures, such as a RemoteException from the messenger, are only printed and
            // not reported to the caller.
            try {
                GameActivity.serviceMessenger.send(msg);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
