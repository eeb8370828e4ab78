/* Stand-in for libdygame: the natives declared in the plugin area's classes (com.zallarix.plugin).
 * Each logs its call; all are callbacks into the engine and return nothing. */
#include "engine.h"

/* IAPWrapper */

JNIEXPORT void JNICALL Java_com_zallarix_plugin_IAPWrapper_nativeOnPayResult(JNIEnv *env, jclass cls, jstring plugin, jint ret, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("IAPWrapper.nativeOnPayResult(%s, %d, %s)", engine_str(env, plugin, a, sizeof a), (int) ret, engine_str(env, msg, b, sizeof b));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_IAPWrapper_nativeOnGetOrderIdResult(JNIEnv *env, jclass cls, jstring plugin, jboolean res, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("IAPWrapper.nativeOnGetOrderIdResult(%s, %s, %s)", engine_str(env, plugin, a, sizeof a), BOOL(res), engine_str(env, msg, b, sizeof b));
}

/* ShareWrapper */

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareWrapper_nativeOnShareResult(JNIEnv *env, jclass cls, jstring plugin, jint ret, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("ShareWrapper.nativeOnShareResult(%s, %d, %s)", engine_str(env, plugin, a, sizeof a), (int) ret, engine_str(env, msg, b, sizeof b));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareWrapper_nativeOnLoginResult(JNIEnv *env, jclass cls, jstring plugin, jint ret, jobject values) {
    char a[ARG], b[ARG];
    engine_log("ShareWrapper.nativeOnLoginResult(%s, %d, %s)", engine_str(env, plugin, a, sizeof a), (int) ret, engine_obj(env, values, b, sizeof b));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareWrapper_nativeOnMiscResult(JNIEnv *env, jclass cls, jstring plugin, jint ret, jobject values) {
    char a[ARG], b[ARG];
    engine_log("ShareWrapper.nativeOnMiscResult(%s, %d, %s)", engine_str(env, plugin, a, sizeof a), (int) ret, engine_obj(env, values, b, sizeof b));
}

/* ShareFacebook */

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareFacebook_nativeGetUserUniqueTokenCallback(JNIEnv *env, jclass cls, jboolean ok,
        jstring userTokenId, jstring appId, jstring userName, jstring userEmail, jstring msg) {
    char a[ARG], b[ARG], c[ARG], d[ARG], e[ARG];
    engine_log("ShareFacebook.nativeGetUserUniqueTokenCallback(%s, %s, %s, %s, %s, %s)", BOOL(ok),
            engine_str(env, userTokenId, a, sizeof a), engine_str(env, appId, b, sizeof b), engine_str(env, userName, c, sizeof c),
            engine_str(env, userEmail, d, sizeof d), engine_str(env, msg, e, sizeof e));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareFacebook_nativeInviteFriendsCallback(JNIEnv *env, jclass cls, jboolean ok, jstring friends, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("ShareFacebook.nativeInviteFriendsCallback(%s, %s, %s)", BOOL(ok), engine_str(env, friends, a, sizeof a), engine_str(env, msg, b, sizeof b));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareFacebook_nativeSendGiftsCallback(JNIEnv *env, jclass cls, jboolean ok, jstring result, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("ShareFacebook.nativeSendGiftsCallback(%s, %s, %s)", BOOL(ok), engine_str(env, result, a, sizeof a), engine_str(env, msg, b, sizeof b));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareFacebook_nativeAcceptFBRequestCallback(JNIEnv *env, jclass cls, jobjectArray requestIds) {
    char a[ARG];
    engine_log("ShareFacebook.nativeAcceptFBRequestCallback(%s)", engine_str_array(env, requestIds, a, sizeof a));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareFacebook_nativeRequestFriendsCallback(JNIEnv *env, jclass cls, jint code, jstring result, jstring msg) {
    char a[ARG], b[ARG];
    engine_log("ShareFacebook.nativeRequestFriendsCallback(%d, %s, %s)", (int) code, engine_str(env, result, a, sizeof a), engine_str(env, msg, b, sizeof b));
}

/* DYGoogleMap */

JNIEXPORT void JNICALL Java_com_zallarix_plugin_DYGoogleMap_nativeOnMapViewCallback(JNIEnv *env, jclass cls, jint type, jstring json) {
    char a[ARG];
    engine_log("DYGoogleMap.nativeOnMapViewCallback(%d, %s)", (int) type, engine_str(env, json, a, sizeof a));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_DYGoogleMap_nativeOnButtonCallback(JNIEnv *env, jclass cls, jint slot) {
    engine_log("DYGoogleMap.nativeOnButtonCallback(%d)", (int) slot);
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_DYGoogleMap_nativeGetUserLocationCallback(JNIEnv *env, jclass cls, jstring json) {
    char a[ARG];
    engine_log("DYGoogleMap.nativeGetUserLocationCallback(%s)", engine_str(env, json, a, sizeof a));
}

JNIEXPORT void JNICALL Java_com_zallarix_plugin_DYGoogleMap_nativeGetMapScreenShotCallback(JNIEnv *env, jclass cls, jstring path) {
    char a[ARG];
    engine_log("DYGoogleMap.nativeGetMapScreenShotCallback(%s)", engine_str(env, path, a, sizeof a));
}
