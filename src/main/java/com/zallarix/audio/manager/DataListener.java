package com.zallarix.audio.manager;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Raw engine audio from the voice service to a registered listener.
 */
public interface DataListener extends IInterface {
    void onAudioData(int nSampleRateHZ, int nSecond, byte[] pData, int dataSize) throws RemoteException;
}
