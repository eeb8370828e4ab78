package com.zallarix.audio.audioclient;

/**
 * Events from the voice engine to its host, in the engine's own thread.
 */
public interface AudioClient {
    void onEvent(int type, int param);

    void onEvent(int type, int param1, int param2);

    void onNotify(int type, int param);

    void onResult(int type, int param1, int param2, int flag, String strKey, String strResultList);

    void onMessage(String strSelf);

    void onIntArrayEvent(int type, int[] SDKCallId, int[] nOut, int nOutSize);

    void onFloatEvent(int type, int array, int desArray, float value);

    void onFloatArrayEvent(int param1, int[] param2, float[] param3, int param4);

    void onData(byte[] data, int size);

    void onCallData(int SDKCallId, byte[] data, int length, int samplesSecond);

    void onAVNotify(int nAVType, int nFlag);

    void onSessionData(int sessionId, int nAVType, byte[] data, int length);

    void onEvent(int type);

    void onStringEvent(int msgType, int keyValue1, int dataFlag, String downloadUrl);
}
