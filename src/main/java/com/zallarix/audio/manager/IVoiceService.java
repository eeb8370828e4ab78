package com.zallarix.audio.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The voice service's side of the engine protocol. Clients call it under the names of
 * IVoiceEngine: one descriptor, one set of transaction codes. Only the calls that IVoiceEngine
 * sends have a transaction code; no client sends the others.
 */
public interface IVoiceService extends IInterface {

    int setCtrlParam(int param, String value) throws RemoteException;

    String getCtrlParam(int param, String value) throws RemoteException;

    void registerListener(EventListener listener) throws RemoteException;

    void unregisterListener(EventListener listener) throws RemoteException;

    int init(VoiceEngineConfig config) throws RemoteException;

    int init(VoiceEngineConfig2 config) throws RemoteException;

    int startCall(VoiceEngineCallParam param) throws RemoteException;

    int startCall(VoiceEngineCallParam2 param) throws RemoteException;

    int pauseCall() throws RemoteException;

    int resumeCall() throws RemoteException;

    int stopCall(int SDKCallId) throws RemoteException;

    int release() throws RemoteException;

    int enableMic(boolean enable, int SDKCallId) throws RemoteException;

    int enablePlay(boolean enable, int SDKCallId, int type) throws RemoteException;

    int adjustPlayerVol(float vol, int SDKCallId, int type) throws RemoteException;

    int adjustMicVol(float vol, int SDKCallId) throws RemoteException;

    float getMicVolLevel(int SDKCallId) throws RemoteException;

    String querySpeakers(int SDKCallId) throws RemoteException;

    int playWav(String fileName, float vol, int loop) throws RemoteException;

    int pauseWav(boolean enable) throws RemoteException;

    int stopWav() throws RemoteException;

    int startRecordData(float opt) throws RemoteException;

    int stopRecordData() throws RemoteException;

    int startRecordCall(int SDKCallId, String micFileName, int call_type) throws RemoteException;

    int stopRecordCall(int SDKCallId) throws RemoteException;

    int printLog(String param) throws RemoteException;

    int StartRecordVoice(String fileName, int duration) throws RemoteException;

    int AdjustRecordVoicePos(int pos) throws RemoteException;

    int GetRecordVoicePos() throws RemoteException;

    int AdjustRecordVoiceMode(int mode, int type) throws RemoteException;

    int PauseRecordVoice(int nPause) throws RemoteException;

    int StopRecordVoice() throws RemoteException;

    int PlayVoice(String url, int appId) throws RemoteException;

    int PausePlayVoice(int nPause) throws RemoteException;

    int AdjustPlayVoicePos(int pos) throws RemoteException;

    int getPlayVoicePos() throws RemoteException;

    int AdjustPlayVolume(float volume, float piano) throws RemoteException;

    int AdjustSoundEffect(int effectMode) throws RemoteException;

    int StopPlayVoice() throws RemoteException;

    int MixVoice(int mode, int count, String param) throws RemoteException;

    int UploadVoice(int appId, String fileName, int bType, String userId, String response) throws RemoteException;

    int DownloadVoice(int appId, int bType, String response) throws RemoteException;

    void registerDataListener(DataListener listener) throws RemoteException;

    void unregisterDataListener(DataListener listener) throws RemoteException;

    int InitEx(int sendApp, String appKey, String sendPrivateKey, String sessionID, String encodeKey, int sndSamplesInSecond, int playSamplesInSecond) throws RemoteException;

    int ReleaseEx() throws RemoteException;

    int SetAudioMix(int nAudioId1, int nAudioId2, int gain,  String fileName) throws RemoteException;

    int GetAudioMixState(int nAudioId1) throws RemoteException;

    int RecordAudio(int nUse3DSound, int nDuration) throws RemoteException;

    int IsAudioRecording() throws RemoteException;

    String StopRecordAudio() throws RemoteException;

    int PlayAudio(String strAudioId, int nOffset, String waveData) throws RemoteException;

    int PausePlayAudio(String strAudioId, boolean bPause) throws RemoteException;

    int StopPlayAudio(String strAudioId) throws RemoteException;

    int IsAudioPlaying(String strAudioId) throws RemoteException;

    int AudioDuration(String strAudioId) throws RemoteException;

    int GetAudioPlayPos(String strAudioId) throws RemoteException;

    int SetAudioPlayPos(String strAudioId, int nPos) throws RemoteException;

    float PlayAudioVolume(String strAudioId, int nVolume) throws RemoteException;

    float RecordAudioVolume(int callId) throws RemoteException;

    int RecordAndPlay() throws RemoteException;

    int StopRecordPlay() throws RemoteException;

    int IsAudioRecordAndPlaying() throws RemoteException;

    int PlayAudioFromFile(String strAudioId, int nOffset) throws RemoteException;

    int UploadAudio(int sendId, String strAudioId, int isAudioData, String sessionId, String strPath) throws RemoteException;

    int DownloadAudio(int sendId, int isAudioData, String strPath) throws RemoteException;

    int AdjustAudioRecordVol(float volX10) throws RemoteException;

    int AdjustAudioPlayVol(float volX10) throws RemoteException;

    int ConvertDyaFormat(String sourceFile, int sourceType, String outFile, int outType, int needDelSrc) throws RemoteException;

    public static abstract class Stub extends Binder implements IVoiceService {
        static final String DESCRIPTOR = "com.zallarix.audio.manager.IVoiceService";

        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setCtrlParam = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCtrlParam = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_startCall = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_pauseCall = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_resumeCall = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_stopCall = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_adjustMicVol = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_adjustPlayerVol = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_querySpeakers = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getMicVolLevel = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_enableMic = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_enablePlay = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_playWav = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_pauseWav = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_stopWav = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_startRecordData = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_stopRecordData = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_printLog = IBinder.FIRST_CALL_TRANSACTION + 21;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_registerListener || code > TRANSACTION_printLog) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_registerListener:
                    registerListener(EventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    unregisterListener(EventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCtrlParam: {
                    int result = setCtrlParam(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCtrlParam: {
                    String result = getCtrlParam(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_init: {
                    int result = init(data.readInt() != 0 ? VoiceEngineConfig.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startCall: {
                    int result = startCall(data.readInt() != 0 ? VoiceEngineCallParam.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_pauseCall: {
                    int result = pauseCall();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_resumeCall: {
                    int result = resumeCall();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_stopCall: {
                    int result = stopCall(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_release: {
                    int result = release();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_adjustMicVol: {
                    int result = adjustMicVol(data.readFloat(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_adjustPlayerVol: {
                    int result = adjustPlayerVol(data.readFloat(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_querySpeakers: {
                    String result = querySpeakers(data.readInt());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getMicVolLevel: {
                    float result = getMicVolLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case TRANSACTION_enableMic: {
                    int result = enableMic(data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_enablePlay: {
                    int result = enablePlay(data.readInt() != 0, data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_playWav: {
                    int result = playWav(data.readString(), data.readFloat(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_pauseWav: {
                    int result = pauseWav(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_stopWav: {
                    int result = stopWav();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startRecordData: {
                    int result = startRecordData(data.readFloat());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_stopRecordData: {
                    int result = stopRecordData();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_printLog: {
                    int result = printLog(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
