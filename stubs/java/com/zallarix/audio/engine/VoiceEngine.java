package com.zallarix.audio.engine;

import android.content.res.AssetManager;

import com.zallarix.audio.audioclient.AudioClient;
import com.zallarix.audio.callback.AudioDataListener;
import com.zallarix.audio.manager.VoiceEngineCallParam;
import com.zallarix.audio.manager.VoiceEngineConfig;

/**
 * Stand-in for the native voice engine that VoiceEngineHolder hosts (the voice chat SDK's engine,
 * not part of this project). Its natives live in the engine stand-in (stubs/engine/dygame/voice.c):
 * each call is accepted and logged, no audio is recorded, played or sent anywhere, and the engine
 * raises no events by itself. Tests raise the engine's events through getAudioClient() and
 * getAudioDataListener(), as the engine would.
 */
public class VoiceEngine {
    static {
        System.loadLibrary("dygame");
    }

    private final AudioClient audioClient;
    private final AudioDataListener audioDataListener;

    public VoiceEngine(AudioClient audioClient, AudioDataListener audioDataListener) {
        this.audioClient = audioClient;
        this.audioDataListener = audioDataListener;
    }

    public AudioClient getAudioClient() {
        return audioClient;
    }

    public AudioDataListener getAudioDataListener() {
        return audioDataListener;
    }

    public native int setCtrlParam(int param, String value);
    public native String getCtrlParam(int param, String value);
    public native int init(VoiceEngineConfig config);
    public native int startCall(VoiceEngineCallParam param);
    public native int pauseCall();
    public native int resumeCall();
    public native int stopCall(int SDKCallId);
    public native int release();
    public native int enableMic(boolean enable, int SDKCallId);
    public native int enablePlay(boolean enable, int SDKCallId, int type);
    public native int adjustPlayerVol(float vol, int SDKCallId, int type);
    public native int adjustMicVol(float vol, int SDKCallId);
    public native float getMicVolLevel(int SDKCallId);
    public native String querySpeakers(int SDKCallId);
    public native int playWav(AssetManager assets, String fileName, float vol, int loop);
    public native int pauseWav(boolean enable);
    public native int stopWav();
    public native int startRecordData(float opt);
    public native int stopRecordData();
    public native int startRecordCall(int SDKCallId, String micFileName, int call_type);
    public native int stopRecordCall(int SDKCallId);
    public native int printLog(String param);
    public native int StartRecordVoice(String fileName, int duration);
    public native int AdjustRecordVoicePos(int pos);
    public native int GetRecordVoicePos();
    public native int AdjustRecordVoiceMode(int mode, int type);
    public native int PauseRecordVoice(int nPause);
    public native int StopRecordVoice();
    public native int PlayVoice(String url, int appId);
    public native int PausePlayVoice(int nPause);
    public native int AdjustPlayVoicePos(int pos);
    public native int GetPlayVoicePos();
    public native int AdjustPlayVolume(float volume, float piano);
    public native int AdjustSoundEffect(int effectMode);
    public native int StopPlayVoice();
    public native int MixVoice(int mode, int count, String param);
    public native int UploadVoice(int appId, String fileName, int bType, String userId, String response);
    public native int DownloadVoice(int appId, int bType, String response);
    public native int InitEx(int sendApp, String appKey, String sendPrivateKey, String sessionID, String encodeKey, int sndSamplesInSecond, int playSamplesInSecond);
    public native int ReleaseEx();
    public native int SetAudioMix(int nAudioId1, int nAudioId2, int gain, String fileName);
    public native int GetAudioMixState(int nAudioId1);
    public native int RecordAudio(int nUse3DSound, int nDuration);
    public native int IsAudioRecording();
    public native String StopRecordAudio();
    public native int PlayAudio(String strAudioId, int nOffset, String waveData);
    public native int PausePlayAudio(String strAudioId, boolean bPause);
    public native int StopPlayAudio(String strAudioId);
    public native int IsAudioPlaying(String strAudioId);
    public native int AudioDuration(String strAudioId);
    public native int GetAudioPlayPos(String strAudioId);
    public native int SetAudioPlayPos(String strAudioId, int nPos);
    public native float PlayAudioVolume(String strAudioId, int nVolume);
    public native float RecordAudioVolume(int callId);
    public native int RecordAndPlay();
    public native int StopRecordPlay();
    public native int IsAudioRecordAndPlaying();
    public native int PlayAudioFromFile(String strAudioId, int nOffset);
    public native int UploadAudio(int sendId, String strAudioId, int isAudioData, String sessionId, String strPath);
    public native int DownloadAudio(int sendId, int isAudioData, String strPath);
    public native int AdjustAudioRecordVol(float volX10);
    public native int AdjustAudioPlayVol(float volX10);
    public native int ConvertDyaFormat(String sourceFile, int sourceType, String outFile, int outType, int needDelSrc);
}
