/* Stand-in for libdygame: the natives of the extend area (com.evtevel.extend.DYAppViewManager,
 * com.evtevel.extend.DYInputBox). Each logs its call; the text callbacks accept the edit unless
 * the system property dygame.refuse.<method> is "true". */
#include "engine.h"

JNIEXPORT void JNICALL
Java_com_evtevel_extend_DYAppViewManager_nativeOnButtonCallback(JNIEnv *env, jclass cls, jint slot) {
    engine_log("DYAppViewManager.nativeOnButtonCallback(%d)", (int) slot);
}

JNIEXPORT void JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnEditChanged(JNIEnv *env, jclass cls) {
    engine_log("DYInputBox.nativeOnEditChanged()");
}

JNIEXPORT void JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnEditReturn(JNIEnv *env, jclass cls) {
    engine_log("DYInputBox.nativeOnEditReturn()");
}

JNIEXPORT void JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnKeyboardWillShow(JNIEnv *env, jclass cls,
        jfloat preX, jfloat preY, jfloat preWidth, jfloat preHeight,
        jfloat x, jfloat y, jfloat width, jfloat height, jfloat duration) {
    engine_log("DYInputBox.nativeOnKeyboardWillShow(%g, %g, %g, %g, %g, %g, %g, %g, %g)",
               (double) preX, (double) preY, (double) preWidth, (double) preHeight,
               (double) x, (double) y, (double) width, (double) height, (double) duration);
}

JNIEXPORT void JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnKeyboardWillHide(JNIEnv *env, jclass cls,
        jfloat preX, jfloat preY, jfloat preWidth, jfloat preHeight,
        jfloat x, jfloat y, jfloat width, jfloat height, jfloat duration) {
    engine_log("DYInputBox.nativeOnKeyboardWillHide(%g, %g, %g, %g, %g, %g, %g, %g, %g)",
               (double) preX, (double) preY, (double) preWidth, (double) preHeight,
               (double) x, (double) y, (double) width, (double) height, (double) duration);
}

JNIEXPORT jboolean JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnInsertText(JNIEnv *env, jclass cls,
        jstring text, jint oldLength, jint newLength) {
    char a[ARG];
    engine_log("DYInputBox.nativeOnInsertText(%s, %d, %d)", engine_str(env, text, a, sizeof a),
               (int) oldLength, (int) newLength);
    return engine_flag(env, "dygame.refuse.nativeOnInsertText") ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnRemoveText(JNIEnv *env, jclass cls,
        jstring text, jint location, jint length) {
    char a[ARG];
    engine_log("DYInputBox.nativeOnRemoveText(%s, %d, %d)", engine_str(env, text, a, sizeof a),
               (int) location, (int) length);
    return engine_flag(env, "dygame.refuse.nativeOnRemoveText") ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnModifyText(JNIEnv *env, jclass cls,
        jstring text, jint removePos, jint removeLength, jint insertPos) {
    char a[ARG];
    engine_log("DYInputBox.nativeOnModifyText(%s, %d, %d, %d)", engine_str(env, text, a, sizeof a),
               (int) removePos, (int) removeLength, (int) insertPos);
    return engine_flag(env, "dygame.refuse.nativeOnModifyText") ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_evtevel_extend_DYInputBox_nativeOnPressedButton(JNIEnv *env, jclass cls, jint slot) {
    engine_log("DYInputBox.nativeOnPressedButton(%d)", (int) slot);
}
