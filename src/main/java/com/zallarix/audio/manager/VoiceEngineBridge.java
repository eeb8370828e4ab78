package com.zallarix.audio.manager;

import android.util.Log;

import java.io.File;

/**
 * Binder-side implementation of IVoiceService that forwards each call to manager.engine. Most
 * methods call manager.ensureEngine() and then dereference engine directly, so they depend on it
 * leaving engine non-null. stopCall and release do not call it and never create an engine.
 */
class VoiceEngineBridge extends IVoiceService.Stub {

    /**
     * Shared holder for the engine, listener lists and locks. EventBroadcaster and DataBroadcaster
     * read the same fields, so changes made here, such as release() clearing eventLock, affect
     * them.
     */
    final VoiceEngineHolder manager;


    VoiceEngineBridge(VoiceEngineHolder manager) {
        this.manager = manager;
    }

    @Override
    public int setCtrlParam(int param, String value) {
        manager.ensureEngine();
        return manager.engine.setCtrlParam(param, value);
    }

    @Override
    public String getCtrlParam(int param, String value) {
        manager.ensureEngine();
        return manager.engine.getCtrlParam(param, value);
    }

    @Override
    public void registerListener(EventListener listener) {
        // A null listener, or a list that does not exist yet, is silently ignored. The caller gets
        // no error, and the result of register is dropped.
        if (listener != null && manager.eventListeners != null) {
            manager.eventListeners.register(listener);
        }
    }

    @Override
    public void unregisterListener(EventListener listener) {
        // Mirrors registerListener: null input or a missing list is a no-op.
        if (listener != null && manager.eventListeners != null) {
            manager.eventListeners.unregister(listener);
        }
    }

    @Override
    public int init(VoiceEngineConfig config) {
        manager.ensureEngine();
        return manager.engine.init(config);
    }

    @Override
    public int init(VoiceEngineConfig2 config) {
        manager.ensureEngine();
        return manager.engine.init(config);
    }

    @Override
    public int startCall(VoiceEngineCallParam param) {
        manager.ensureEngine();
        return manager.engine.startCall(param);
    }

    @Override
    public int startCall(VoiceEngineCallParam2 param) {
        manager.ensureEngine();
        return manager.engine.startCall(param);
    }

    @Override
    public int pauseCall() {
        manager.ensureEngine();
        return manager.engine.pauseCall();
    }

    @Override
    public int resumeCall() {
        manager.ensureEngine();
        return manager.engine.resumeCall();
    }

    @Override
    public int stopCall(int SDKCallId) {
        // With no engine this returns -1 and does not create one, so stopping a call that never
        // started is harmless.
        int result = -1;
        if (manager.engine != null){
            result = manager.engine.stopCall(SDKCallId);
            Log.d("ALLTAG", "Service stopCall");
        }
        return result;
    }

    @Override
    public int release() {
        // With no engine this returns -1, so a second release() is a no-op.
        int result = -1;
        if (manager.engine != null) {
            result = manager.engine.release();
            // engine.release() runs before these fields are cleared, so any events it fires still
            // go through eventLock. Afterwards EventBroadcaster broadcasts without locking. Only
            // eventLock is cleared; dataLock stays set.
            manager.eventLock = null;
            // Once cleared, stopCall and release return -1 until something sets engine again.
            manager.engine = null;
            Log.d("ALLTAG", "Service release");
        }
        return result;
    }

    @Override
    public int enableMic(boolean enable, int SDKCallId) {
        manager.ensureEngine();
        return manager.engine.enableMic(enable, SDKCallId);
    }

    @Override
    public int enablePlay(boolean enable, int SDKCallId, int type) {
        manager.ensureEngine();
        return manager.engine.enablePlay(enable, SDKCallId, type);
    }

    @Override
    public int adjustPlayerVol(float vol, int SDKCallId, int type) {
        manager.ensureEngine();
        return manager.engine.adjustPlayerVol(vol, SDKCallId, type);
    }

    @Override
    public int adjustMicVol(float vol, int SDKCallId) {
        manager.ensureEngine();
        return manager.engine.adjustMicVol(vol, SDKCallId);
    }

    @Override
    public float getMicVolLevel(int SDKCallId) {
        manager.ensureEngine();
        return manager.engine.getMicVolLevel(SDKCallId);
    }

    @Override
    public String querySpeakers(int SDKCallId) {
        manager.ensureEngine();
        return manager.engine.querySpeakers(SDKCallId);
    }

    @Override
    public int playWav(String fileName, float vol, int loop) {
        manager.ensureEngine();
        int retCode;
        String localPath;

        // Plays from the file system when the path exists, otherwise from the app's assets.
        if (new File(fileName).exists()) {
            // No AssetManager is passed for a file that exists on disk.
            retCode = manager.engine.playWav(null, fileName, vol, loop);
            localPath = "play wav in normal directory";
        } else {
            // Any name that is not an existing file, including a mistyped absolute path, is handed
            // over with the assets and looked up there.
            retCode = manager.engine.playWav(manager.getAssets(), fileName, vol, loop);
            localPath = "play wav in assets directory";
        }

        // Only the branch taken is logged, not retCode.
        Log.d("ALLTAG", localPath);
        return retCode;
    }

    @Override
    public int pauseWav(boolean enable) {
        manager.ensureEngine();
        return manager.engine.pauseWav(enable);
    }

    @Override
    public int stopWav() {
        manager.ensureEngine();
        return manager.engine.stopWav();
    }

    @Override
    public int startRecordData(float opt) {
        manager.ensureEngine();
        return manager.engine.startRecordData(opt);
    }

    @Override
    public int stopRecordData() {
        manager.ensureEngine();
        return manager.engine.stopRecordData();
    }

    @Override
    public int startRecordCall(int SDKCallId, String micFileName, int call_type) {
        manager.ensureEngine();
        return manager.engine.startRecordCall(SDKCallId, micFileName, call_type);
    }

    @Override
    public int stopRecordCall(int SDKCallId) {
        manager.ensureEngine();
        return manager.engine.stopRecordCall(SDKCallId);
    }

    @Override
    public int printLog(String param) {
        manager.ensureEngine();
        return manager.engine.printLog(param);
    }

    @Override
    public int StartRecordVoice(String fileName, int duration) {
        manager.ensureEngine();
        return manager.engine.StartRecordVoice(fileName, duration);
    }

    @Override
    public int AdjustRecordVoicePos(int pos) {
        manager.ensureEngine();
        return manager.engine.AdjustRecordVoicePos(pos);
    }

    @Override
    public int GetRecordVoicePos() {
        manager.ensureEngine();
        return manager.engine.GetRecordVoicePos();
    }

    @Override
    public int AdjustRecordVoiceMode(int mode, int type) {
        manager.ensureEngine();
        return manager.engine.AdjustRecordVoiceMode(mode, type);
    }

    @Override
    public int PauseRecordVoice(int nPause) {
        manager.ensureEngine();
        return manager.engine.PauseRecordVoice(nPause);
    }

    @Override
    public int StopRecordVoice() {
        manager.ensureEngine();
        return manager.engine.StopRecordVoice();
    }

    @Override
    public int PlayVoice(String url, int appId) {
        manager.ensureEngine();
        return manager.engine.PlayVoice(url, appId);
    }

    @Override
    public int PausePlayVoice(int nPause) {
        manager.ensureEngine();
        return manager.engine.PausePlayVoice(nPause);
    }

    @Override
    public int AdjustPlayVoicePos(int pos) {
        manager.ensureEngine();
        return manager.engine.AdjustPlayVoicePos(pos);
    }

    @Override
    public int getPlayVoicePos() {
        manager.ensureEngine();
        return manager.engine.GetPlayVoicePos();
    }

    @Override
    public int AdjustPlayVolume(float volume, float piano) {
        manager.ensureEngine();
        return manager.engine.AdjustPlayVolume(volume, piano);
    }

    @Override
    public int AdjustSoundEffect(int effectMode) {
        manager.ensureEngine();
        return manager.engine.AdjustSoundEffect(effectMode);
    }

    @Override
    public int StopPlayVoice() {
        manager.ensureEngine();
        return manager.engine.StopPlayVoice();
    }

    @Override
    public int MixVoice(int mode, int count, String param) {
        manager.ensureEngine();
        return manager.engine.MixVoice(mode, count, param);
    }

    @Override
    public int UploadVoice(int appId, String fileName, int bType, String userId, String response) {
        manager.ensureEngine();
        return manager.engine.UploadVoice(appId, fileName, bType, userId, response);
    }

    @Override
    public int DownloadVoice(int appId, int bType, String response) {
        manager.ensureEngine();
        return manager.engine.DownloadVoice(appId, bType, response);
    }

    /**
     * Data listeners are a separate list from event listeners. Only DataBroadcaster broadcasts to
     * them.
     */
    @Override
    public void registerDataListener(DataListener listener) {
        // As with registerListener, null input or a missing list is ignored without error.
        if (listener != null && manager.dataListeners != null) {
            manager.dataListeners.register(listener);
        }
    }

    @Override
    public void unregisterDataListener(DataListener listener) {
        if (listener != null && manager.dataListeners != null) {
            manager.dataListeners.unregister(listener);
        }
    }

    /**
     * Key, session and sample-rate arguments are forwarded as given; nothing here checks or logs
     * them.
     */
    @Override
    public int InitEx(int sendApp, String appKey, String sendPrivateKey, String sessionID, String encodeKey, int sndSamplesInSecond, int playSamplesInSecond) {
        manager.ensureEngine();
        return manager.engine.InitEx(sendApp, appKey, sendPrivateKey, sessionID, encodeKey, sndSamplesInSecond, playSamplesInSecond);
    }

    @Override
    public int ReleaseEx() {
        manager.ensureEngine();
        return manager.engine.ReleaseEx();
    }

    @Override
    public int SetAudioMix(int nAudioId1, int nAudioId2, int gain,  String fileName) {
        manager.ensureEngine();
        return manager.engine.SetAudioMix(nAudioId1, nAudioId2, gain, fileName);
    }

    @Override
    public int GetAudioMixState(int nAudioId1) {
        manager.ensureEngine();
        return manager.engine.GetAudioMixState(nAudioId1);
    }

    @Override
    public int RecordAudio(int nUse3DSound, int nDuration) {
        manager.ensureEngine();
        return manager.engine.RecordAudio(nUse3DSound, nDuration);
    }

    @Override
    public int IsAudioRecording() {
        manager.ensureEngine();
        return manager.engine.IsAudioRecording();
    }

    @Override
    public String StopRecordAudio() {
        manager.ensureEngine();
        return manager.engine.StopRecordAudio();
    }

    @Override
    public int PlayAudio(String strAudioId, int nOffset, String waveData) {
        manager.ensureEngine();
        return manager.engine.PlayAudio(strAudioId, nOffset, waveData);
    }

    @Override
    public int PausePlayAudio(String strAudioId, boolean bPause) {
        manager.ensureEngine();
        return manager.engine.PausePlayAudio(strAudioId, bPause);
    }

    @Override
    public int StopPlayAudio(String strAudioId) {
        manager.ensureEngine();
        return manager.engine.StopPlayAudio(strAudioId);
    }

    @Override
    public int IsAudioPlaying(String strAudioId) {
        manager.ensureEngine();
        return manager.engine.IsAudioPlaying(strAudioId);
    }

    @Override
    public int AudioDuration(String strAudioId) {
        manager.ensureEngine();
        return manager.engine.AudioDuration(strAudioId);
    }

    @Override
    public int GetAudioPlayPos(String strAudioId) {
        manager.ensureEngine();
        return manager.engine.GetAudioPlayPos(strAudioId);
    }

    @Override
    public int SetAudioPlayPos(String strAudioId, int nPos) {
        manager.ensureEngine();
        return manager.engine.SetAudioPlayPos(strAudioId, nPos);
    }

    @Override
    public float PlayAudioVolume(String strAudioId, int nVolume) {
        manager.ensureEngine();
        return manager.engine.PlayAudioVolume(strAudioId, nVolume);
    }

    @Override
    public float RecordAudioVolume(int callId) {
        manager.ensureEngine();
        return manager.engine.RecordAudioVolume(callId);
    }

    @Override
    public int RecordAndPlay() {
        manager.ensureEngine();
        return manager.engine.RecordAndPlay();
    }

    @Override
    public int StopRecordPlay() {
        manager.ensureEngine();
        return manager.engine.StopRecordPlay();
    }

    @Override
    public int IsAudioRecordAndPlaying() {
        manager.ensureEngine();
        return manager.engine.IsAudioRecordAndPlaying();
    }

    @Override
    public int PlayAudioFromFile(String strAudioId, int nOffset) {
        manager.ensureEngine();
        return manager.engine.PlayAudioFromFile(strAudioId, nOffset);
    }

    @Override
    public int UploadAudio(int sendId, String strAudioId, int isAudioData, String sessionId, String strPath) {
        manager.ensureEngine();
        return manager.engine.UploadAudio(sendId, strAudioId, isAudioData, sessionId, strPath);
    }

    @Override
    public int DownloadAudio(int sendId, int isAudioData, String strPath) {
        manager.ensureEngine();
        return manager.engine.DownloadAudio(sendId, isAudioData, strPath);
    }

    @Override
    public int AdjustAudioRecordVol(float volX10) {
        manager.ensureEngine();
        return manager.engine.AdjustAudioRecordVol(volX10);
    }

    @Override
    public int AdjustAudioPlayVol(float volX10) {
        manager.ensureEngine();
        return manager.engine.AdjustAudioPlayVol(volX10);
    }

    @Override
    public int ConvertDyaFormat(String sourceFile, int sourceType, String outFile, int outType, int needDelSrc) {
        manager.ensureEngine();
        return manager.engine.ConvertDyaFormat(sourceFile, sourceType, outFile, outType, needDelSrc);
    }
}
