package com.zallarix.audio.callback;

/**
 * Raw audio from the voice engine to its host.
 */
public interface AudioDataListener {
    void onAudioData(int nSampleRateHZ, int nSecond, byte[] pData, int dataSize);
}
