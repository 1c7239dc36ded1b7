/* Stand-in for the native library `speex` that org.evvotor.speex.SpeexEncoder loads: its four JNI
 * functions, handing the work on to Debian's libspeex. A native pointer does not fit the Java int
 * handle, so the encoders live in a table and the handle is their index; -1 is no encoder. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <speex/speex.h>

#define MAX_ENCODERS 256

typedef struct {
    void *state;
    SpeexBits bits;
    int frame_size;
} Encoder;

static Encoder *encoders[MAX_ENCODERS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Encoder *get(jint handle) {
    return handle >= 0 && handle < MAX_ENCODERS ? encoders[handle] : NULL;
}

JNIEXPORT jint JNICALL Java_org_evvotor_speex_SpeexEncoder_allocate(JNIEnv *env, jclass cls, jint quality, jint mode) {
    const SpeexMode *speex_mode = speex_lib_get_mode(mode);
    int handle = -1;
    if (!speex_mode) return -1;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_ENCODERS && handle < 0; i++) {
        if (!encoders[i]) {
            Encoder *e = malloc(sizeof *e);
            e->state = speex_encoder_init(speex_mode);
            speex_encoder_ctl(e->state, SPEEX_SET_QUALITY, &quality);
            speex_encoder_ctl(e->state, SPEEX_GET_FRAME_SIZE, &e->frame_size);
            speex_bits_init(&e->bits);
            encoders[handle = i] = e;
        }
    }
    pthread_mutex_unlock(&lock);
    return handle;
}

JNIEXPORT void JNICALL Java_org_evvotor_speex_SpeexEncoder_deallocate(JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&lock);
    Encoder *e = get(handle);
    if (e) {
        speex_encoder_destroy(e->state);
        speex_bits_destroy(&e->bits);
        free(e);
        encoders[handle] = NULL;
    }
    pthread_mutex_unlock(&lock);
}

/* Encodes every whole frame of the samples into one packet; a partial frame at the end is left out. */
JNIEXPORT jbyteArray JNICALL Java_org_evvotor_speex_SpeexEncoder_encode(JNIEnv *env, jclass cls, jint handle, jshortArray audio) {
    Encoder *e = get(handle);
    if (!e) return NULL;
    jsize n = (*env)->GetArrayLength(env, audio);
    jshort *samples = (*env)->GetShortArrayElements(env, audio, NULL);
    speex_bits_reset(&e->bits);
    for (jsize at = 0; at + e->frame_size <= n; at += e->frame_size) {
        speex_encode_int(e->state, samples + at, &e->bits);
    }
    (*env)->ReleaseShortArrayElements(env, audio, samples, JNI_ABORT);
    int size = speex_bits_nbytes(&e->bits);
    char *out = malloc(size > 0 ? size : 1);
    size = speex_bits_write(&e->bits, out, size);
    jbyteArray result = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, result, 0, size, (jbyte *) out);
    free(out);
    return result;
}

JNIEXPORT jint JNICALL Java_org_evvotor_speex_SpeexEncoder_getFrameSize(JNIEnv *env, jclass cls, jint handle) {
    Encoder *e = get(handle);
    return e ? e->frame_size : 0;
}
