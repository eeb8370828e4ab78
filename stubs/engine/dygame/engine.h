/*
 * Stand-in for the game engine's native library, libdygame (C++, not part of this project).
 * It implements the `native` methods that the Java side declares, prints each call as one line
 * with its arguments (to stdout, and appended to the file named by $DYGAME_CALL_LOG when set),
 * and returns what lets the Java side run. It decodes and encrypts nothing.
 * Each area's natives live in their own .c file beside this one; all are linked into one library.
 */
#ifndef DYGAME_ENGINE_H
#define DYGAME_ENGINE_H

#include <jni.h>
#include <stddef.h>

/* Prints one call line, printf style. */
void engine_log(const char *fmt, ...);

/* Formats arguments for a call line; each returns buf. Strings come out quoted, null as null. */
const char *engine_str(JNIEnv *env, jstring s, char *buf, size_t size);
const char *engine_str_array(JNIEnv *env, jobjectArray a, char *buf, size_t size);
const char *engine_int_array(JNIEnv *env, jintArray a, char *buf, size_t size);
const char *engine_float_array(JNIEnv *env, jfloatArray a, char *buf, size_t size);
const char *engine_bytes(JNIEnv *env, jbyteArray a, char *buf, size_t size);
/* Any object through its toString(). */
const char *engine_obj(JNIEnv *env, jobject o, char *buf, size_t size);

/* True when the Java system property `name` is "true": tests use it to make the engine refuse. */
int engine_flag(JNIEnv *env, const char *name);

#define BOOL(v) ((v) ? "true" : "false")
#define ARG 4096

#endif
