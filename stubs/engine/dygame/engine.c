/* Stand-in for libdygame: the call log and argument formatting shared by every area's natives. */
#include "engine.h"

#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

void engine_log(const char *fmt, ...) {
    char line[16384];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    fprintf(stderr, "[engine] %s\n", line);
    const char *path = getenv("DYGAME_CALL_LOG");
    if (path && *path) {
        FILE *f = fopen(path, "a");
        if (f) {
            fprintf(f, "%s\n", line);
            fclose(f);
        }
    }
}

const char *engine_str(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (!s) {
        snprintf(buf, size, "null");
        return buf;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    /* Quoted, with a line break written as \n so that each call stays one line. */
    size_t n = 0;
    buf[n++] = '"';
    for (const char *p = c ? c : ""; *p && n + 4 < size; p++) {
        if (*p == '\n') {
            buf[n++] = '\\';
            buf[n++] = 'n';
        } else {
            buf[n++] = *p;
        }
    }
    buf[n++] = '"';
    buf[n] = 0;
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

static void append(char *buf, size_t size, const char *text) {
    size_t n = strlen(buf);
    if (n < size - 1) snprintf(buf + n, size - n, "%s", text);
}

const char *engine_str_array(JNIEnv *env, jobjectArray a, char *buf, size_t size) {
    if (!a) {
        snprintf(buf, size, "null");
        return buf;
    }
    char item[ARG];
    jsize n = (*env)->GetArrayLength(env, a);
    snprintf(buf, size, "[");
    for (jsize i = 0; i < n; i++) {
        jobject e = (*env)->GetObjectArrayElement(env, a, i);
        if (i) append(buf, size, ", ");
        append(buf, size, engine_str(env, (jstring) e, item, sizeof item));
        (*env)->DeleteLocalRef(env, e);
    }
    append(buf, size, "]");
    return buf;
}

const char *engine_int_array(JNIEnv *env, jintArray a, char *buf, size_t size) {
    if (!a) {
        snprintf(buf, size, "null");
        return buf;
    }
    char item[32];
    jsize n = (*env)->GetArrayLength(env, a);
    jint *v = (*env)->GetIntArrayElements(env, a, NULL);
    snprintf(buf, size, "[");
    for (jsize i = 0; i < n; i++) {
        snprintf(item, sizeof item, i ? ", %d" : "%d", (int) v[i]);
        append(buf, size, item);
    }
    append(buf, size, "]");
    (*env)->ReleaseIntArrayElements(env, a, v, JNI_ABORT);
    return buf;
}

const char *engine_float_array(JNIEnv *env, jfloatArray a, char *buf, size_t size) {
    if (!a) {
        snprintf(buf, size, "null");
        return buf;
    }
    char item[48];
    jsize n = (*env)->GetArrayLength(env, a);
    jfloat *v = (*env)->GetFloatArrayElements(env, a, NULL);
    snprintf(buf, size, "[");
    for (jsize i = 0; i < n; i++) {
        snprintf(item, sizeof item, i ? ", %g" : "%g", (double) v[i]);
        append(buf, size, item);
    }
    append(buf, size, "]");
    (*env)->ReleaseFloatArrayElements(env, a, v, JNI_ABORT);
    return buf;
}

const char *engine_bytes(JNIEnv *env, jbyteArray a, char *buf, size_t size) {
    if (!a) {
        snprintf(buf, size, "null");
        return buf;
    }
    jsize n = (*env)->GetArrayLength(env, a);
    size_t max = size > 3 ? size - 3 : 0;
    size_t len = (size_t) n < max ? (size_t) n : max;
    buf[0] = '"';
    (*env)->GetByteArrayRegion(env, a, 0, (jsize) len, (jbyte *) buf + 1);
    buf[len + 1] = '"';
    buf[len + 2] = 0;
    return buf;
}

const char *engine_obj(JNIEnv *env, jobject o, char *buf, size_t size) {
    if (!o) {
        snprintf(buf, size, "null");
        return buf;
    }
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jmethodID toString = (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, o, toString);
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(buf, size, "%s", c ? c : "null");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

int engine_flag(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    int on = 0;
    if (value) {
        const char *c = (*env)->GetStringUTFChars(env, value, NULL);
        on = c && strcmp(c, "true") == 0;
        if (c) (*env)->ReleaseStringUTFChars(env, value, c);
    }
    return on;
}
