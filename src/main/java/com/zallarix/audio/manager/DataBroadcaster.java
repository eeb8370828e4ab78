package com.zallarix.audio.manager;

import android.os.RemoteException;

import com.zallarix.audio.callback.AudioDataListener;

/**
 * Fans out engine audio data to dataListeners under dataLock. dataLock is separate from eventLock,
 * so data and event broadcasts never wait on each other.
 */
class DataBroadcaster implements AudioDataListener {

    final VoiceEngineHolder manager;

    DataBroadcaster(VoiceEngineHolder manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioData(int nSampleRateHZ, int nSecond, byte[] pData, int dataSize) {
        if (manager.dataListeners != null) {
            if (manager.dataLock != null) {
                manager.dataLock.lock();
            }

            try {
                final int N = manager.dataListeners.beginBroadcast();
                try {
                    for (int i = 0; i < N; i++) {
                        manager.dataListeners.getBroadcastItem(i).onAudioData(nSampleRateHZ, nSecond, pData, dataSize);
                    }
                } finally {
                    manager.dataListeners.finishBroadcast();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                if (manager.dataLock != null) {
                    manager.dataLock.unlock();
                }
            }
        }
    }
}
