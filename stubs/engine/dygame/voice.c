/*
 * Stand-in natives of the voice area: the voice engine that VoiceEngineHolder hosts
 * (com.zallarix.audio.engine.VoiceEngine), the voice events back to the game engine
 * (com.zallarix.voice.VoiceEngineCallbackJava) and the speech callbacks (com.zallarix.speech).
 * Each call is logged as one line. The voice engine accepts its calls (0, or -1 when the
 * system property dygame.refuse.VoiceEngine.<method> is "true"); it records, plays and sends no
 * audio, so its queries answer what that leaves: nothing playing or recording, no speakers, and
 * the last value set for a control parameter ("0" before any).
 */
#include "engine.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CTRL_PARAMS 64

static char *ctrl[CTRL_PARAMS];

static jint result(JNIEnv *env, const char *method) {
    char key[128];
    snprintf(key, sizeof key, "dygame.refuse.VoiceEngine.%s", method);
    return engine_flag(env, key) ? -1 : 0;
}

static void store_ctrl(JNIEnv *env, jint param, jstring value) {
    if (param < 0 || param >= CTRL_PARAMS) return;
    free(ctrl[param]);
    ctrl[param] = NULL;
    if (!value) return;
    const char *c = (*env)->GetStringUTFChars(env, value, NULL);
    if (c) {
        ctrl[param] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, value, c);
    }
}

/* Audio buffers are logged by size only. */
static const char *byte_count(JNIEnv *env, jbyteArray a, char *buf, size_t size) {
    if (!a) snprintf(buf, size, "null");
    else snprintf(buf, size, "[%d bytes]", (int) (*env)->GetArrayLength(env, a));
    return buf;
}

/* com.zallarix.audio.engine.VoiceEngine */

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_setCtrlParam(JNIEnv *env, jobject thiz, jint param, jstring value) {
    char b0[ARG];
    engine_log("VoiceEngine.setCtrlParam(%d, %s)", (int) param, engine_str(env, value, b0, ARG));
    store_ctrl(env, param, value);
    return result(env, "setCtrlParam");
}

JNIEXPORT jstring JNICALL Java_com_zallarix_audio_engine_VoiceEngine_getCtrlParam(JNIEnv *env, jobject thiz, jint param, jstring value) {
    char b0[ARG];
    engine_log("VoiceEngine.getCtrlParam(%d, %s)", (int) param, engine_str(env, value, b0, ARG));
    return (*env)->NewStringUTF(env, param >= 0 && param < CTRL_PARAMS && ctrl[param] ? ctrl[param] : "0");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_init(JNIEnv *env, jobject thiz, jobject config) {
    char b0[ARG];
    engine_log("VoiceEngine.init(%s)", engine_obj(env, config, b0, ARG));
    return result(env, "init");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_startCall(JNIEnv *env, jobject thiz, jobject param) {
    char b0[ARG];
    engine_log("VoiceEngine.startCall(%s)", engine_obj(env, param, b0, ARG));
    return result(env, "startCall");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_pauseCall(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.pauseCall()");
    return result(env, "pauseCall");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_resumeCall(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.resumeCall()");
    return result(env, "resumeCall");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_stopCall(JNIEnv *env, jobject thiz, jint SDKCallId) {
    engine_log("VoiceEngine.stopCall(%d)", (int) SDKCallId);
    return result(env, "stopCall");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_release(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.release()");
    return result(env, "release");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_enableMic(JNIEnv *env, jobject thiz, jboolean enable, jint SDKCallId) {
    engine_log("VoiceEngine.enableMic(%s, %d)", BOOL(enable), (int) SDKCallId);
    return result(env, "enableMic");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_enablePlay(JNIEnv *env, jobject thiz, jboolean enable, jint SDKCallId, jint type) {
    engine_log("VoiceEngine.enablePlay(%s, %d, %d)", BOOL(enable), (int) SDKCallId, (int) type);
    return result(env, "enablePlay");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_adjustPlayerVol(JNIEnv *env, jobject thiz, jfloat vol, jint SDKCallId, jint type) {
    engine_log("VoiceEngine.adjustPlayerVol(%g, %d, %d)", (double) vol, (int) SDKCallId, (int) type);
    return result(env, "adjustPlayerVol");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_adjustMicVol(JNIEnv *env, jobject thiz, jfloat vol, jint SDKCallId) {
    engine_log("VoiceEngine.adjustMicVol(%g, %d)", (double) vol, (int) SDKCallId);
    return result(env, "adjustMicVol");
}

JNIEXPORT jfloat JNICALL Java_com_zallarix_audio_engine_VoiceEngine_getMicVolLevel(JNIEnv *env, jobject thiz, jint SDKCallId) {
    engine_log("VoiceEngine.getMicVolLevel(%d)", (int) SDKCallId);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_zallarix_audio_engine_VoiceEngine_querySpeakers(JNIEnv *env, jobject thiz, jint SDKCallId) {
    engine_log("VoiceEngine.querySpeakers(%d)", (int) SDKCallId);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_playWav(JNIEnv *env, jobject thiz, jobject assets, jstring fileName, jfloat vol, jint loop) {
    char b0[ARG];
    engine_log("VoiceEngine.playWav(%s, %s, %g, %d)", assets ? "assets" : "null", engine_str(env, fileName, b0, ARG), (double) vol, (int) loop);
    return result(env, "playWav");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_pauseWav(JNIEnv *env, jobject thiz, jboolean enable) {
    engine_log("VoiceEngine.pauseWav(%s)", BOOL(enable));
    return result(env, "pauseWav");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_stopWav(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.stopWav()");
    return result(env, "stopWav");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_startRecordData(JNIEnv *env, jobject thiz, jfloat opt) {
    engine_log("VoiceEngine.startRecordData(%g)", (double) opt);
    return result(env, "startRecordData");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_stopRecordData(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.stopRecordData()");
    return result(env, "stopRecordData");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_startRecordCall(JNIEnv *env, jobject thiz, jint SDKCallId, jstring micFileName, jint call_type) {
    char b0[ARG];
    engine_log("VoiceEngine.startRecordCall(%d, %s, %d)", (int) SDKCallId, engine_str(env, micFileName, b0, ARG), (int) call_type);
    return result(env, "startRecordCall");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_stopRecordCall(JNIEnv *env, jobject thiz, jint SDKCallId) {
    engine_log("VoiceEngine.stopRecordCall(%d)", (int) SDKCallId);
    return result(env, "stopRecordCall");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_printLog(JNIEnv *env, jobject thiz, jstring param) {
    char b0[ARG];
    engine_log("VoiceEngine.printLog(%s)", engine_str(env, param, b0, ARG));
    return result(env, "printLog");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_StartRecordVoice(JNIEnv *env, jobject thiz, jstring fileName, jint duration) {
    char b0[ARG];
    engine_log("VoiceEngine.StartRecordVoice(%s, %d)", engine_str(env, fileName, b0, ARG), (int) duration);
    return result(env, "StartRecordVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AdjustRecordVoicePos(JNIEnv *env, jobject thiz, jint pos) {
    engine_log("VoiceEngine.AdjustRecordVoicePos(%d)", (int) pos);
    return result(env, "AdjustRecordVoicePos");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_GetRecordVoicePos(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.GetRecordVoicePos()");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AdjustRecordVoiceMode(JNIEnv *env, jobject thiz, jint mode, jint type) {
    engine_log("VoiceEngine.AdjustRecordVoiceMode(%d, %d)", (int) mode, (int) type);
    return result(env, "AdjustRecordVoiceMode");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_PauseRecordVoice(JNIEnv *env, jobject thiz, jint nPause) {
    engine_log("VoiceEngine.PauseRecordVoice(%d)", (int) nPause);
    return result(env, "PauseRecordVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_StopRecordVoice(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.StopRecordVoice()");
    return result(env, "StopRecordVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_PlayVoice(JNIEnv *env, jobject thiz, jstring url, jint appId) {
    char b0[ARG];
    engine_log("VoiceEngine.PlayVoice(%s, %d)", engine_str(env, url, b0, ARG), (int) appId);
    return result(env, "PlayVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_PausePlayVoice(JNIEnv *env, jobject thiz, jint nPause) {
    engine_log("VoiceEngine.PausePlayVoice(%d)", (int) nPause);
    return result(env, "PausePlayVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AdjustPlayVoicePos(JNIEnv *env, jobject thiz, jint pos) {
    engine_log("VoiceEngine.AdjustPlayVoicePos(%d)", (int) pos);
    return result(env, "AdjustPlayVoicePos");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_GetPlayVoicePos(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.GetPlayVoicePos()");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AdjustPlayVolume(JNIEnv *env, jobject thiz, jfloat volume, jfloat piano) {
    engine_log("VoiceEngine.AdjustPlayVolume(%g, %g)", (double) volume, (double) piano);
    return result(env, "AdjustPlayVolume");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AdjustSoundEffect(JNIEnv *env, jobject thiz, jint effectMode) {
    engine_log("VoiceEngine.AdjustSoundEffect(%d)", (int) effectMode);
    return result(env, "AdjustSoundEffect");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_StopPlayVoice(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.StopPlayVoice()");
    return result(env, "StopPlayVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_MixVoice(JNIEnv *env, jobject thiz, jint mode, jint count, jstring param) {
    char b0[ARG];
    engine_log("VoiceEngine.MixVoice(%d, %d, %s)", (int) mode, (int) count, engine_str(env, param, b0, ARG));
    return result(env, "MixVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_UploadVoice(JNIEnv *env, jobject thiz, jint appId, jstring fileName, jint bType, jstring userId, jstring response) {
    char b0[ARG], b1[ARG], b2[ARG];
    engine_log("VoiceEngine.UploadVoice(%d, %s, %d, %s, %s)", (int) appId, engine_str(env, fileName, b0, ARG), (int) bType, engine_str(env, userId, b1, ARG), engine_str(env, response, b2, ARG));
    return result(env, "UploadVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_DownloadVoice(JNIEnv *env, jobject thiz, jint appId, jint bType, jstring response) {
    char b0[ARG];
    engine_log("VoiceEngine.DownloadVoice(%d, %d, %s)", (int) appId, (int) bType, engine_str(env, response, b0, ARG));
    return result(env, "DownloadVoice");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_InitEx(JNIEnv *env, jobject thiz, jint sendApp, jstring appKey, jstring sendPrivateKey, jstring sessionID, jstring encodeKey, jint sndSamplesInSecond, jint playSamplesInSecond) {
    char b0[ARG], b1[ARG], b2[ARG], b3[ARG];
    engine_log("VoiceEngine.InitEx(%d, %s, %s, %s, %s, %d, %d)", (int) sendApp, engine_str(env, appKey, b0, ARG), engine_str(env, sendPrivateKey, b1, ARG), engine_str(env, sessionID, b2, ARG), engine_str(env, encodeKey, b3, ARG), (int) sndSamplesInSecond, (int) playSamplesInSecond);
    return result(env, "InitEx");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_ReleaseEx(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.ReleaseEx()");
    return result(env, "ReleaseEx");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_SetAudioMix(JNIEnv *env, jobject thiz, jint nAudioId1, jint nAudioId2, jint gain, jstring fileName) {
    char b0[ARG];
    engine_log("VoiceEngine.SetAudioMix(%d, %d, %d, %s)", (int) nAudioId1, (int) nAudioId2, (int) gain, engine_str(env, fileName, b0, ARG));
    return result(env, "SetAudioMix");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_GetAudioMixState(JNIEnv *env, jobject thiz, jint nAudioId1) {
    engine_log("VoiceEngine.GetAudioMixState(%d)", (int) nAudioId1);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_RecordAudio(JNIEnv *env, jobject thiz, jint nUse3DSound, jint nDuration) {
    engine_log("VoiceEngine.RecordAudio(%d, %d)", (int) nUse3DSound, (int) nDuration);
    return result(env, "RecordAudio");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_IsAudioRecording(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.IsAudioRecording()");
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_zallarix_audio_engine_VoiceEngine_StopRecordAudio(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.StopRecordAudio()");
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_PlayAudio(JNIEnv *env, jobject thiz, jstring strAudioId, jint nOffset, jstring waveData) {
    char b0[ARG], b1[ARG];
    engine_log("VoiceEngine.PlayAudio(%s, %d, %s)", engine_str(env, strAudioId, b0, ARG), (int) nOffset, engine_str(env, waveData, b1, ARG));
    return result(env, "PlayAudio");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_PausePlayAudio(JNIEnv *env, jobject thiz, jstring strAudioId, jboolean bPause) {
    char b0[ARG];
    engine_log("VoiceEngine.PausePlayAudio(%s, %s)", engine_str(env, strAudioId, b0, ARG), BOOL(bPause));
    return result(env, "PausePlayAudio");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_StopPlayAudio(JNIEnv *env, jobject thiz, jstring strAudioId) {
    char b0[ARG];
    engine_log("VoiceEngine.StopPlayAudio(%s)", engine_str(env, strAudioId, b0, ARG));
    return result(env, "StopPlayAudio");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_IsAudioPlaying(JNIEnv *env, jobject thiz, jstring strAudioId) {
    char b0[ARG];
    engine_log("VoiceEngine.IsAudioPlaying(%s)", engine_str(env, strAudioId, b0, ARG));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AudioDuration(JNIEnv *env, jobject thiz, jstring strAudioId) {
    char b0[ARG];
    engine_log("VoiceEngine.AudioDuration(%s)", engine_str(env, strAudioId, b0, ARG));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_GetAudioPlayPos(JNIEnv *env, jobject thiz, jstring strAudioId) {
    char b0[ARG];
    engine_log("VoiceEngine.GetAudioPlayPos(%s)", engine_str(env, strAudioId, b0, ARG));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_SetAudioPlayPos(JNIEnv *env, jobject thiz, jstring strAudioId, jint nPos) {
    char b0[ARG];
    engine_log("VoiceEngine.SetAudioPlayPos(%s, %d)", engine_str(env, strAudioId, b0, ARG), (int) nPos);
    return result(env, "SetAudioPlayPos");
}

JNIEXPORT jfloat JNICALL Java_com_zallarix_audio_engine_VoiceEngine_PlayAudioVolume(JNIEnv *env, jobject thiz, jstring strAudioId, jint nVolume) {
    char b0[ARG];
    engine_log("VoiceEngine.PlayAudioVolume(%s, %d)", engine_str(env, strAudioId, b0, ARG), (int) nVolume);
    return (jfloat) nVolume;
}

JNIEXPORT jfloat JNICALL Java_com_zallarix_audio_engine_VoiceEngine_RecordAudioVolume(JNIEnv *env, jobject thiz, jint callId) {
    engine_log("VoiceEngine.RecordAudioVolume(%d)", (int) callId);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_RecordAndPlay(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.RecordAndPlay()");
    return result(env, "RecordAndPlay");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_StopRecordPlay(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.StopRecordPlay()");
    return result(env, "StopRecordPlay");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_IsAudioRecordAndPlaying(JNIEnv *env, jobject thiz) {
    engine_log("VoiceEngine.IsAudioRecordAndPlaying()");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_PlayAudioFromFile(JNIEnv *env, jobject thiz, jstring strAudioId, jint nOffset) {
    char b0[ARG];
    engine_log("VoiceEngine.PlayAudioFromFile(%s, %d)", engine_str(env, strAudioId, b0, ARG), (int) nOffset);
    return result(env, "PlayAudioFromFile");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_UploadAudio(JNIEnv *env, jobject thiz, jint sendId, jstring strAudioId, jint isAudioData, jstring sessionId, jstring strPath) {
    char b0[ARG], b1[ARG], b2[ARG];
    engine_log("VoiceEngine.UploadAudio(%d, %s, %d, %s, %s)", (int) sendId, engine_str(env, strAudioId, b0, ARG), (int) isAudioData, engine_str(env, sessionId, b1, ARG), engine_str(env, strPath, b2, ARG));
    return result(env, "UploadAudio");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_DownloadAudio(JNIEnv *env, jobject thiz, jint sendId, jint isAudioData, jstring strPath) {
    char b0[ARG];
    engine_log("VoiceEngine.DownloadAudio(%d, %d, %s)", (int) sendId, (int) isAudioData, engine_str(env, strPath, b0, ARG));
    return result(env, "DownloadAudio");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AdjustAudioRecordVol(JNIEnv *env, jobject thiz, jfloat volX10) {
    engine_log("VoiceEngine.AdjustAudioRecordVol(%g)", (double) volX10);
    return result(env, "AdjustAudioRecordVol");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_AdjustAudioPlayVol(JNIEnv *env, jobject thiz, jfloat volX10) {
    engine_log("VoiceEngine.AdjustAudioPlayVol(%g)", (double) volX10);
    return result(env, "AdjustAudioPlayVol");
}

JNIEXPORT jint JNICALL Java_com_zallarix_audio_engine_VoiceEngine_ConvertDyaFormat(JNIEnv *env, jobject thiz, jstring sourceFile, jint sourceType, jstring outFile, jint outType, jint needDelSrc) {
    char b0[ARG], b1[ARG];
    engine_log("VoiceEngine.ConvertDyaFormat(%s, %d, %s, %d, %d)", engine_str(env, sourceFile, b0, ARG), (int) sourceType, engine_str(env, outFile, b1, ARG), (int) outType, (int) needDelSrc);
    return result(env, "ConvertDyaFormat");
}

/* com.zallarix.voice.VoiceEngineCallbackJava: voice events to the game engine */

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_OnAudioServiceConnected(JNIEnv *env, jobject thiz, jboolean bConnected) {
    engine_log("VoiceEngineCallbackJava.OnAudioServiceConnected(%s)", BOOL(bConnected));
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_CallStatistic(JNIEnv *env, jobject thiz, jint session, jint a, jint b, jint c, jstring e, jstring f) {
    char b0[ARG], b1[ARG];
    engine_log("VoiceEngineCallbackJava.CallStatistic(%d, %d, %d, %d, %s, %s)", (int) session, (int) a, (int) b, (int) c,
               engine_str(env, e, b0, ARG), engine_str(env, f, b1, ARG));
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_OppositeNetMonitor(JNIEnv *env, jobject thiz, jint delay, jint lostRatio, jint jitter, jfloat speed) {
    engine_log("VoiceEngineCallbackJava.OppositeNetMonitor(%d, %d, %d, %g)", (int) delay, (int) lostRatio, (int) jitter, (double) speed);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_DeviceResult(JNIEnv *env, jobject thiz, jint type, jint devType) {
    engine_log("VoiceEngineCallbackJava.DeviceResult(%d, %d)", (int) type, (int) devType);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_HeartBeatStatus(JNIEnv *env, jobject thiz, jint status, jint reason, jint sessionId) {
    engine_log("VoiceEngineCallbackJava.HeartBeatStatus(%d, %d, %d)", (int) status, (int) reason, (int) sessionId);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_AudioPacketRxStatus(JNIEnv *env, jobject thiz, jint status, jint sessionId) {
    engine_log("VoiceEngineCallbackJava.AudioPacketRxStatus(%d, %d)", (int) status, (int) sessionId);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_NetworkTrafic(JNIEnv *env, jobject thiz, jint upSpeed, jintArray session, jintArray downSpeed, jint count) {
    char b0[ARG], b1[ARG];
    engine_log("VoiceEngineCallbackJava.NetworkTrafic(%d, %s, %s, %d)", (int) upSpeed, engine_int_array(env, session, b0, ARG),
               engine_int_array(env, downSpeed, b1, ARG), (int) count);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_SpeakingLevelStatus(JNIEnv *env, jobject thiz, jint count, jintArray session, jfloatArray level, jint type) {
    char b0[ARG], b1[ARG];
    engine_log("VoiceEngineCallbackJava.SpeakingLevelStatus(%d, %s, %s, %d)", (int) count, engine_int_array(env, session, b0, ARG),
               engine_float_array(env, level, b1, ARG), (int) type);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_AuthResult(JNIEnv *env, jobject thiz, jint result, jint sessionId) {
    engine_log("VoiceEngineCallbackJava.AuthResult(%d, %d)", (int) result, (int) sessionId);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_RecordData(JNIEnv *env, jobject thiz, jbyteArray data, jint size) {
    char b0[64];
    engine_log("VoiceEngineCallbackJava.RecordData(%s, %d)", byte_count(env, data, b0, sizeof b0), (int) size);
}

JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_WavePlayEnd(JNIEnv *env, jobject thiz, jstring fileName) {
    char b0[ARG];
    engine_log("VoiceEngineCallbackJava.WavePlayEnd(%s)", engine_str(env, fileName, b0, ARG));
}

/* com.zallarix.speech: recording and voice file transfers */

JNIEXPORT void JNICALL Java_com_zallarix_speech_SimpleSpeechEngineJava_nativeOnRecordData(JNIEnv *env, jclass cls, jbyteArray data, jint size, jstring target) {
    char b0[64], b1[ARG];
    engine_log("SimpleSpeechEngineJava.nativeOnRecordData(%s, %d, %s)", byte_count(env, data, b0, sizeof b0), (int) size,
               engine_str(env, target, b1, ARG));
}

JNIEXPORT void JNICALL Java_com_zallarix_speech_SimpleSpeechHttpEngineJava_nativeOnUpload(JNIEnv *env, jclass cls, jstring id, jint progress, jstring result) {
    char b0[ARG], b1[ARG];
    engine_log("SimpleSpeechHttpEngineJava.nativeOnUpload(%s, %d, %s)", engine_str(env, id, b0, ARG), (int) progress,
               engine_str(env, result, b1, ARG));
}

JNIEXPORT void JNICALL Java_com_zallarix_speech_SimpleSpeechHttpEngineJava_nativeOnDownload(JNIEnv *env, jclass cls, jstring savePath, jint progress) {
    char b0[ARG];
    engine_log("SimpleSpeechHttpEngineJava.nativeOnDownload(%s, %d)", engine_str(env, savePath, b0, ARG), (int) progress);
}
