/*
 * Task that VoiceEngineClient.stop runs on a pool thread: it stores the remote stop code in
 * result[0], and when the service is null or the call throws, the slot keeps the caller's initial
 * value.
 */
package com.zallarix.audio.manager;

import android.os.RemoteException;

class ResultFetcher implements Runnable {
    final VoiceEngineClient engine;
    final int[] result;

    ResultFetcher(VoiceEngineClient engine, final int[] result) {
        this.engine = engine;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            if (engine.service != null) {
                result[0] = engine.service.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
