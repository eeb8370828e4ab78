/*
 * Stand-in for libdygame: the natives of the engine area (org.evtevel.lib). Each logs one call
 * line. getGLContextAttrs gives {8,8,8,8,24,8}; nativeMainLoop calls back
 * Cocos2dxGLSurfaceView.processGameEvents() as the engine does; the text callbacks accept unless
 * the property dygame.refuse.<method> is "true"; the config and DES natives hand their text back
 * unchanged (the engine's encryption stays hidden); nativePayResultGetInfo reads a key out of the
 * JSON it is given.
 */
#include "engine.h"

#include <ctype.h>
#include <stdio.h>
#include <string.h>

#define FN(cls, name) JNICALL Java_org_evtevel_lib_##cls##_##name
#define S(x, b) engine_str(env, x, b, sizeof b)
#define FRAME_LOG_EVERY 600

static jboolean accept(JNIEnv *env, const char *method) {
    char name[128];
    snprintf(name, sizeof name, "dygame.refuse.%s", method);
    return engine_flag(env, name) ? JNI_FALSE : JNI_TRUE;
}

/* Cocos2dxActivity */

JNIEXPORT jintArray FN(Cocos2dxActivity, getGLContextAttrs)(JNIEnv *env, jclass cls) {
    static const jint sizes[6] = {8, 8, 8, 8, 24, 8};
    engine_log("Cocos2dxActivity.getGLContextAttrs()");
    jintArray a = (*env)->NewIntArray(env, 6);
    (*env)->SetIntArrayRegion(env, a, 0, 6, sizes);
    return a;
}

/* Cocos2dxRenderer */

JNIEXPORT void FN(Cocos2dxRenderer, nativeInit)(JNIEnv *env, jclass cls, jint w, jint h) {
    engine_log("Cocos2dxRenderer.nativeInit(%d, %d)", (int) w, (int) h);
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeOnSurfaceChanged)(JNIEnv *env, jclass cls, jint w, jint h) {
    engine_log("Cocos2dxRenderer.nativeOnSurfaceChanged(%d, %d)", (int) w, (int) h);
}

/* Called every frame: the first call is logged, then one line per FRAME_LOG_EVERY frames. */
JNIEXPORT jboolean FN(Cocos2dxRenderer, nativeRender)(JNIEnv *env, jclass cls) {
    static long frames;
    if (frames++ % FRAME_LOG_EVERY == 0) engine_log("Cocos2dxRenderer.nativeRender() [frame %ld]", frames);
    return JNI_TRUE;
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeTouchesBegin)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y) {
    engine_log("Cocos2dxRenderer.nativeTouchesBegin(%d, %g, %g)", (int) id, (double) x, (double) y);
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeTouchesEnd)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y) {
    engine_log("Cocos2dxRenderer.nativeTouchesEnd(%d, %g, %g)", (int) id, (double) x, (double) y);
}

static void touches(JNIEnv *env, const char *name, jintArray ids, jfloatArray xs, jfloatArray ys) {
    char a[ARG], b[ARG], c[ARG];
    engine_log("Cocos2dxRenderer.%s(%s, %s, %s)", name, engine_int_array(env, ids, a, sizeof a),
               engine_float_array(env, xs, b, sizeof b), engine_float_array(env, ys, c, sizeof c));
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeTouchesMove)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys) {
    touches(env, "nativeTouchesMove", ids, xs, ys);
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeTouchesCancel)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys) {
    touches(env, "nativeTouchesCancel", ids, xs, ys);
}

JNIEXPORT jboolean FN(Cocos2dxRenderer, nativeKeyEvent)(JNIEnv *env, jclass cls, jint code, jboolean pressed) {
    engine_log("Cocos2dxRenderer.nativeKeyEvent(%d, %s)", (int) code, BOOL(pressed));
    return accept(env, "nativeKeyEvent");
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeOnPause)(JNIEnv *env, jclass cls) {
    engine_log("Cocos2dxRenderer.nativeOnPause()");
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeOnResume)(JNIEnv *env, jclass cls) {
    engine_log("Cocos2dxRenderer.nativeOnResume()");
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeDeleteBackward)(JNIEnv *env, jclass cls) {
    engine_log("Cocos2dxRenderer.nativeDeleteBackward()");
}

JNIEXPORT jstring FN(Cocos2dxRenderer, nativeGetContentText)(JNIEnv *env, jclass cls) {
    engine_log("Cocos2dxRenderer.nativeGetContentText()");
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeInsertText)(JNIEnv *env, jclass cls, jstring text) {
    char a[ARG];
    engine_log("Cocos2dxRenderer.nativeInsertText(%s)", S(text, a));
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeRestartGame)(JNIEnv *env, jclass cls) {
    engine_log("Cocos2dxRenderer.nativeRestartGame()");
}

JNIEXPORT void FN(Cocos2dxRenderer, nativeNotifyGameThreadRun)(JNIEnv *env, jclass cls) {
    engine_log("Cocos2dxRenderer.nativeNotifyGameThreadRun()");
}

/* DYGameThread */

JNIEXPORT void FN(DYGameThread, nativeGameThreadInit)(JNIEnv *env, jclass cls) {
    engine_log("DYGameThread.nativeGameThreadInit()");
}

/* One frame of game logic: the engine runs the Java work queued for its thread. Each game
 * thread's first frame is logged, then one line per FRAME_LOG_EVERY frames. */
JNIEXPORT void FN(DYGameThread, nativeMainLoop)(JNIEnv *env, jclass cls) {
    static __thread long frames;
    if (frames++ % FRAME_LOG_EVERY == 0) engine_log("DYGameThread.nativeMainLoop() [frame %ld]", frames);
    jclass view = (*env)->FindClass(env, "org/evtevel/lib/Cocos2dxGLSurfaceView");
    if (!view) return;
    jmethodID process = (*env)->GetStaticMethodID(env, view, "processGameEvents", "()V");
    if (process) (*env)->CallStaticVoidMethod(env, view, process);
    (*env)->DeleteLocalRef(env, view);
}

/* Cocos2dxGLSurfaceView (instance natives) */

JNIEXPORT jboolean FN(Cocos2dxGLSurfaceView, nativeOnInsertText)(JNIEnv *env, jobject self, jstring text, jint cursor, jint state) {
    char a[ARG];
    engine_log("Cocos2dxGLSurfaceView.nativeOnInsertText(%s, %d, %d)", S(text, a), (int) cursor, (int) state);
    return accept(env, "nativeOnInsertText");
}

JNIEXPORT void FN(Cocos2dxGLSurfaceView, nativeOnAttachWithIME)(JNIEnv *env, jobject self) {
    engine_log("Cocos2dxGLSurfaceView.nativeOnAttachWithIME()");
}

JNIEXPORT void FN(Cocos2dxGLSurfaceView, nativeOnDetachWithIME)(JNIEnv *env, jobject self, jint cursor) {
    engine_log("Cocos2dxGLSurfaceView.nativeOnDetachWithIME(%d)", (int) cursor);
}

JNIEXPORT jboolean FN(Cocos2dxGLSurfaceView, nativeOnModifyText)(JNIEnv *env, jobject self, jstring text, jint pos, jint len, jint cursor) {
    char a[ARG];
    engine_log("Cocos2dxGLSurfaceView.nativeOnModifyText(%s, %d, %d, %d)", S(text, a), (int) pos, (int) len, (int) cursor);
    return accept(env, "nativeOnModifyText");
}

JNIEXPORT jboolean FN(Cocos2dxGLSurfaceView, nativeOnRemoveText)(JNIEnv *env, jobject self, jstring text, jint pos, jint len) {
    char a[ARG];
    engine_log("Cocos2dxGLSurfaceView.nativeOnRemoveText(%s, %d, %d)", S(text, a), (int) pos, (int) len);
    return accept(env, "nativeOnRemoveText");
}

JNIEXPORT void FN(Cocos2dxGLSurfaceView, nativeOnTextChanged)(JNIEnv *env, jobject self) {
    engine_log("Cocos2dxGLSurfaceView.nativeOnTextChanged()");
}

/* Cocos2dxVideoHelper */

JNIEXPORT void FN(Cocos2dxVideoHelper, nativeExecuteVideoCallback)(JNIEnv *env, jclass cls, jint tag, jint event) {
    engine_log("Cocos2dxVideoHelper.nativeExecuteVideoCallback(%d, %d)", (int) tag, (int) event);
}

JNIEXPORT void FN(Cocos2dxVideoHelper, nativeVideoOnTouchCallback)(JNIEnv *env, jclass cls) {
    engine_log("Cocos2dxVideoHelper.nativeVideoOnTouchCallback()");
}

JNIEXPORT void FN(Cocos2dxVideoHelper, nativeExecuteVideoRecordCallback)(JNIEnv *env, jclass cls, jint status, jstring path) {
    char a[ARG];
    engine_log("Cocos2dxVideoHelper.nativeExecuteVideoRecordCallback(%d, %s)", (int) status, S(path, a));
}

/* Sensors */

JNIEXPORT void FN(Cocos2dxAccelerometer, onSensorChanged)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z, jdouble t) {
    engine_log("Cocos2dxAccelerometer.onSensorChanged(%g, %g, %g, %.0f)", (double) x, (double) y, (double) z, (double) t);
}

JNIEXPORT void FN(DYGyroscope, onSensorChanged)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z, jdouble t) {
    engine_log("DYGyroscope.onSensorChanged(%g, %g, %g, %.0f)", (double) x, (double) y, (double) z, (double) t);
}

/* Cocos2dxHelper */

#define H(name) FN(Cocos2dxHelper, name)

static void log_str(JNIEnv *env, const char *name, jstring s) {
    char a[ARG];
    engine_log("Cocos2dxHelper.%s(%s)", name, S(s, a));
}

static void log_bool_str(JNIEnv *env, const char *name, jboolean ok, jstring s) {
    char a[ARG];
    engine_log("Cocos2dxHelper.%s(%s, %s)", name, BOOL(ok), S(s, a));
}

static void log_none(const char *name) {
    engine_log("Cocos2dxHelper.%s()", name);
}

JNIEXPORT void H(nativeLogToEngine)(JNIEnv *env, jclass cls, jstring msg) { log_str(env, "nativeLogToEngine", msg); }
JNIEXPORT void H(nativeLogErrToEngine)(JNIEnv *env, jclass cls, jstring msg) { log_str(env, "nativeLogErrToEngine", msg); }
JNIEXPORT void H(nativeWaitLogTasksDone)(JNIEnv *env, jclass cls) { log_none("nativeWaitLogTasksDone"); }

JNIEXPORT void H(onAlertClick)(JNIEnv *env, jclass cls, jint id) {
    engine_log("Cocos2dxHelper.onAlertClick(%d)", (int) id);
}

JNIEXPORT void H(nativeAlertViewOnClick)(JNIEnv *env, jclass cls, jint index) {
    engine_log("Cocos2dxHelper.nativeAlertViewOnClick(%d)", (int) index);
}

JNIEXPORT void H(nativeAndroidDoMisc)(JNIEnv *env, jclass cls, jstring action, jobject result) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.nativeAndroidDoMisc(%s, %s)", S(action, a), engine_obj(env, result, b, sizeof b));
}

JNIEXPORT void H(nativeCopyAssetsComplete)(JNIEnv *env, jclass cls) { log_none("nativeCopyAssetsComplete"); }
JNIEXPORT void H(nativeOnPermissionManageCallback)(JNIEnv *env, jclass cls) { log_none("nativeOnPermissionManageCallback"); }

JNIEXPORT void H(nativeOnRequestPermissionsResult)(JNIEnv *env, jclass cls, jobjectArray perms, jintArray results) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.nativeOnRequestPermissionsResult(%s, %s)", engine_str_array(env, perms, a, sizeof a),
               engine_int_array(env, results, b, sizeof b));
}

JNIEXPORT void H(nativeOpenQRScanViewCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeOpenQRScanViewCallback", ok, s); }
JNIEXPORT void H(nativeSaveImageCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeSaveImageCallback", ok, s); }
JNIEXPORT void H(nativeGetServiceNamesCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeGetServiceNamesCallback", ok, s); }

JNIEXPORT void H(nativeGetMutiImagesCallback)(JNIEnv *env, jclass cls, jobjectArray paths, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.nativeGetMutiImagesCallback(%s, %s)", engine_str_array(env, paths, a, sizeof a), S(msg, b));
}

JNIEXPORT void H(nativeGetImageCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeGetImageCallback", ok, s); }
JNIEXPORT void H(nativeOnBackgroundMusicFinishCallback)(JNIEnv *env, jclass cls, jstring s) { log_str(env, "nativeOnBackgroundMusicFinishCallback", s); }

JNIEXPORT void H(nativeOnSpecificStateChanged)(JNIEnv *env, jclass cls, jint state) {
    engine_log("Cocos2dxHelper.nativeOnSpecificStateChanged(%d)", (int) state);
}

JNIEXPORT void H(nativeSetEditTextDialogResult)(JNIEnv *env, jclass cls, jbyteArray text) {
    char a[ARG];
    engine_log("Cocos2dxHelper.nativeSetEditTextDialogResult(%s)", engine_bytes(env, text, a, sizeof a));
}

JNIEXPORT void H(nativeCombineEnginePatchCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeCombineEnginePatchCallback", ok, s); }

JNIEXPORT void H(nativeOnLaunchData)(JNIEnv *env, jclass cls, jstring data, jstring source) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.nativeOnLaunchData(%s, %s)", S(data, a), S(source, b));
}

JNIEXPORT void H(nativeOnNewLaunchData)(JNIEnv *env, jclass cls, jstring data, jstring source) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.nativeOnNewLaunchData(%s, %s)", S(data, a), S(source, b));
}

JNIEXPORT void H(nativeOnLowMemory)(JNIEnv *env, jclass cls) { log_none("nativeOnLowMemory"); }
JNIEXPORT void H(nativeOnUniqueIdentifier)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeOnUniqueIdentifier", ok, s); }
JNIEXPORT void H(nativeCloseDYGameBoardCallback)(JNIEnv *env, jclass cls) { log_none("nativeCloseDYGameBoardCallback"); }

/* The config text and the DES input come back as they are: the engine's ciphers stay hidden. */
JNIEXPORT jstring H(nativeDecryptConfig)(JNIEnv *env, jclass cls, jstring text) {
    log_str(env, "nativeDecryptConfig", text);
    return text;
}

JNIEXPORT jstring H(nativeEncryptConfig)(JNIEnv *env, jclass cls, jstring text) {
    log_str(env, "nativeEncryptConfig", text);
    return text;
}

JNIEXPORT jstring H(nativeStrDesEncrypt)(JNIEnv *env, jclass cls, jstring data, jstring key) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.nativeStrDesEncrypt(%s, %s)", S(data, a), S(key, b));
    return data;
}

/* The value of "key" in a flat JSON object: a string without its quotes, else the bare token. */
static void json_value(const char *json, const char *key, char *out, size_t size) {
    char pattern[256];
    size_t n = 0;
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    out[0] = 0;
    for (const char *p = json; (p = strstr(p, pattern)) != NULL; p++) {
        const char *q = p + strlen(pattern);
        while (isspace((unsigned char) *q)) q++;
        if (*q != ':') continue;
        q++;
        while (isspace((unsigned char) *q)) q++;
        if (*q == '"') {
            for (q++; *q && *q != '"' && n < size - 1; q++) {
                if (*q == '\\' && q[1]) {
                    q++;
                    out[n++] = *q == 'n' ? '\n' : *q == 't' ? '\t' : *q;
                } else {
                    out[n++] = *q;
                }
            }
        } else {
            while (*q && *q != ',' && *q != '}' && *q != ']' && n < size - 1) out[n++] = *q++;
            while (n && isspace((unsigned char) out[n - 1])) n--;
        }
        out[n] = 0;
        return;
    }
}

JNIEXPORT jstring H(nativePayResultGetInfo)(JNIEnv *env, jclass cls, jstring result, jstring key) {
    char a[ARG], b[ARG], value[ARG];
    engine_log("Cocos2dxHelper.nativePayResultGetInfo(%s, %s)", S(result, a), S(key, b));
    value[0] = 0;
    if (result && key) {
        const char *json = (*env)->GetStringUTFChars(env, result, NULL);
        const char *k = (*env)->GetStringUTFChars(env, key, NULL);
        json_value(json, k, value, sizeof value);
        (*env)->ReleaseStringUTFChars(env, key, k);
        (*env)->ReleaseStringUTFChars(env, result, json);
    }
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT void H(nativeGPGetSkuDetailsCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring details, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.nativeGPGetSkuDetailsCallback(%s, %s, %s)", BOOL(ok), S(details, a), S(msg, b));
}

JNIEXPORT void H(nativeGooglePlayConsumeCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeGooglePlayConsumeCallback", ok, s); }

JNIEXPORT void H(nativeGooglePlayQueryCallback)(JNIEnv *env, jclass cls, jboolean ok, jobjectArray skus,
                                                jobjectArray orders, jobjectArray tokens, jobjectArray receipts) {
    char a[ARG], b[ARG], c[ARG], d[ARG];
    engine_log("Cocos2dxHelper.nativeGooglePlayQueryCallback(%s, %s, %s, %s, %s)", BOOL(ok),
               engine_str_array(env, skus, a, sizeof a), engine_str_array(env, orders, b, sizeof b),
               engine_str_array(env, tokens, c, sizeof c), engine_str_array(env, receipts, d, sizeof d));
}

JNIEXPORT void H(nativeGetAdvertisingIdCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeGetAdvertisingIdCallback", ok, s); }

JNIEXPORT void H(nativeGPSAuthCallback)(JNIEnv *env, jclass cls, jint state) {
    engine_log("Cocos2dxHelper.nativeGPSAuthCallback(%d)", (int) state);
}

JNIEXPORT void H(nativeUpdateLocationCallback)(JNIEnv *env, jclass cls, jboolean ok, jfloat lat, jfloat lon, jfloat age, jint code) {
    engine_log("Cocos2dxHelper.nativeUpdateLocationCallback(%s, %g, %g, %g, %d)", BOOL(ok), (double) lat, (double) lon,
               (double) age, (int) code);
}

JNIEXPORT void H(nativeGetIPSCallback)(JNIEnv *env, jclass cls, jstring s) { log_str(env, "nativeGetIPSCallback", s); }

JNIEXPORT void H(nativeUnzipProgressCallback)(JNIEnv *env, jclass cls, jfloat progress) {
    engine_log("Cocos2dxHelper.nativeUnzipProgressCallback(%g)", (double) progress);
}

JNIEXPORT void H(nativeUnzipFinishCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeUnzipFinishCallback", ok, s); }

JNIEXPORT void H(nativeJsSendDataToPython)(JNIEnv *env, jclass cls, jint id, jint type, jstring data) {
    char a[ARG];
    engine_log("Cocos2dxHelper.nativeJsSendDataToPython(%d, %d, %s)", (int) id, (int) type, S(data, a));
}

JNIEXPORT void H(nativeSendToJsCallback)(JNIEnv *env, jclass cls, jstring s) { log_str(env, "nativeSendToJsCallback", s); }

JNIEXPORT void H(nativeOnPageFinishedCallback)(JNIEnv *env, jclass cls, jboolean ok, jint code, jstring desc) {
    char a[ARG];
    engine_log("Cocos2dxHelper.nativeOnPageFinishedCallback(%s, %d, %s)", BOOL(ok), (int) code, S(desc, a));
}

JNIEXPORT void H(nativeOnFaceScanCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeOnFaceScanCallback", ok, s); }
JNIEXPORT void H(nativeRemoteNotifCallback)(JNIEnv *env, jclass cls, jboolean ok, jstring s) { log_bool_str(env, "nativeRemoteNotifCallback", ok, s); }

JNIEXPORT void H(downloadOnProgress)(JNIEnv *env, jclass cls, jfloat progress) {
    engine_log("Cocos2dxHelper.downloadOnProgress(%g)", (double) progress);
}

JNIEXPORT void H(downloadSuccessOneCallback)(JNIEnv *env, jclass cls, jstring s) { log_str(env, "downloadSuccessOneCallback", s); }

JNIEXPORT void H(downloadFailOneCallback)(JNIEnv *env, jclass cls, jstring name, jstring msg, jint code) {
    char a[ARG], b[ARG];
    engine_log("Cocos2dxHelper.downloadFailOneCallback(%s, %s, %d)", S(name, a), S(msg, b), (int) code);
}

JNIEXPORT void H(downloadAllFinishCallback)(JNIEnv *env, jclass cls) { log_none("downloadAllFinishCallback"); }
