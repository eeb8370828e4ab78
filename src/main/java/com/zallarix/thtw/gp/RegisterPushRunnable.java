/*
 * Initializes the push SDK when run, passing RemotePushHandler and GameActivity.instance2.
 */
package com.zallarix.thtw.gp;

import com.zallarix.pushservice.sdk.PushProxy;

final class RegisterPushRunnable implements Runnable {
    
    @Override
    public void run() {
        PushProxy.initialize(RemotePushHandler.class, GameActivity.instance2, false);
    }
}
