/*
 * Stand-in for the native GIF decoder of com.norraVik.widget.GifView (libgifView). It decodes
 * nothing: Decode reads the logical screen size from the GIF header (bytes 6-9, little endian) and
 * hands out a handle, GetDecodeWidth/Height return that size, Render fills the frame buffer with a
 * blank (transparent) frame, and SetIsPause records the flag. Data that is not a GIF gets handle 0.
 */
#include <jni.h>
#include <string.h>

#define MAX_DECODERS 64

typedef struct {
    int width;
    int height;
    int paused;
} decoder_t;

/* Slot 0 is never used, so handle 0 means "no decoder". */
static decoder_t decoders[MAX_DECODERS];
static int decoder_count = 1;

static decoder_t *lookup(jint handle) {
    return (handle > 0 && handle < decoder_count) ? &decoders[handle] : NULL;
}

JNIEXPORT jint JNICALL Java_com_norraVik_widget_GifView_Decode(JNIEnv *env, jobject self, jbyteArray bytes) {
    (void) self;
    if (bytes == NULL || decoder_count >= MAX_DECODERS) {
        return 0;
    }
    jsize length = (*env)->GetArrayLength(env, bytes);
    if (length < 10) {
        return 0;
    }
    jbyte head[10];
    (*env)->GetByteArrayRegion(env, bytes, 0, 10, head);
    if (memcmp(head, "GIF", 3) != 0) {
        return 0;
    }
    decoder_t *d = &decoders[decoder_count];
    d->width = (head[6] & 0xff) | ((head[7] & 0xff) << 8);
    d->height = (head[8] & 0xff) | ((head[9] & 0xff) << 8);
    d->paused = 0;
    return decoder_count++;
}

JNIEXPORT jint JNICALL Java_com_norraVik_widget_GifView_GetDecodeWidth(JNIEnv *env, jobject self, jint handle) {
    (void) env; (void) self;
    decoder_t *d = lookup(handle);
    return d ? d->width : 0;
}

JNIEXPORT jint JNICALL Java_com_norraVik_widget_GifView_GetDecodeHeight(JNIEnv *env, jobject self, jint handle) {
    (void) env; (void) self;
    decoder_t *d = lookup(handle);
    return d ? d->height : 0;
}

JNIEXPORT void JNICALL Java_com_norraVik_widget_GifView_Render(JNIEnv *env, jobject self, jint handle, jobject buffer) {
    (void) self;
    if (lookup(handle) == NULL || buffer == NULL) {
        return;
    }
    void *pixels = (*env)->GetDirectBufferAddress(env, buffer);
    jlong shorts = (*env)->GetDirectBufferCapacity(env, buffer);
    if (pixels != NULL && shorts > 0) {
        memset(pixels, 0, (size_t) shorts * 2);
    }
}

JNIEXPORT void JNICALL Java_com_norraVik_widget_GifView_SetIsPause(JNIEnv *env, jobject self, jint handle, jboolean pause) {
    (void) env; (void) self;
    decoder_t *d = lookup(handle);
    if (d) {
        d->paused = pause ? 1 : 0;
    }
}
