// JNI glue between com.dalvedor.STInterface and the SoundTouch library (float samples, 16-bit PCM in/out).
#include <jni.h>
#include <SoundTouch.h>
#include <exception>
#include <vector>

using soundtouch::SoundTouch;

static jfieldID contextField(JNIEnv *env, jobject thiz)
{
    jclass cls = env->GetObjectClass(thiz);
    return env->GetFieldID(cls, "mNativeContext", "J");
}

static SoundTouch *getST(JNIEnv *env, jobject thiz)
{
    return reinterpret_cast<SoundTouch *>(env->GetLongField(thiz, contextField(env, thiz)));
}

static void setST(JNIEnv *env, jobject thiz, SoundTouch *st)
{
    env->SetLongField(thiz, contextField(env, thiz), reinterpret_cast<jlong>(st));
}

static void throwJava(JNIEnv *env, const char *cls, const char *msg)
{
    jclass ex = env->FindClass(cls);
    if (ex) env->ThrowNew(ex, msg);
}

extern "C" {

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_createSoundTouch(JNIEnv *env, jobject thiz)
{
    delete getST(env, thiz);
    setST(env, thiz, new SoundTouch());
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_destroySoundTouch(JNIEnv *env, jobject thiz)
{
    delete getST(env, thiz);
    setST(env, thiz, nullptr);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_putSamples(JNIEnv *env, jobject thiz, jshortArray sampleBuffer, jint size)
{
    SoundTouch *st = getST(env, thiz);
    if (!st || !sampleBuffer || size <= 0) return;
    jsize len = env->GetArrayLength(sampleBuffer);
    if (size > len) size = len;
    int channels = (int)st->numChannels();
    int frames = size / channels;
    if (frames <= 0) return;
    int count = frames * channels;

    std::vector<jshort> in(count);
    env->GetShortArrayRegion(sampleBuffer, 0, count, in.data());
    std::vector<float> buf(count);
    for (int i = 0; i < count; i++) buf[i] = in[i] / 32768.0f;
    try {
        st->putSamples(buf.data(), (unsigned)frames);
    } catch (const std::exception &e) {
        throwJava(env, "java/lang/IllegalStateException", e.what());
    }
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_receiveSamples(JNIEnv *env, jobject thiz, jshortArray outBuffer, jint maxSamples)
{
    SoundTouch *st = getST(env, thiz);
    if (!st || !outBuffer || maxSamples <= 0) return;
    jsize len = env->GetArrayLength(outBuffer);
    if (maxSamples > len) maxSamples = len;
    int channels = (int)st->numChannels();
    int frames = maxSamples / channels;
    if (frames <= 0) return;

    std::vector<float> buf(frames * channels);
    int got = (int)st->receiveSamples(buf.data(), (unsigned)frames);
    int count = got * channels;
    if (count <= 0) return;

    std::vector<jshort> out(count);
    for (int i = 0; i < count; i++) {
        float v = buf[i] * 32768.0f;
        if (v > 32767.0f) v = 32767.0f;
        if (v < -32768.0f) v = -32768.0f;
        out[i] = (jshort)v;
    }
    env->SetShortArrayRegion(outBuffer, 0, count, out.data());
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setRateChange(JNIEnv *env, jobject thiz, jfloat newRate)
{
    SoundTouch *st = getST(env, thiz);
    if (st) st->setRateChange((double)newRate);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setTempoChange(JNIEnv *env, jobject thiz, jfloat newTempo)
{
    SoundTouch *st = getST(env, thiz);
    if (st) st->setTempoChange((double)newTempo);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setPitchSemiTones(JNIEnv *env, jobject thiz, jfloat newPitch)
{
    SoundTouch *st = getST(env, thiz);
    if (st) st->setPitchSemiTones((double)newPitch);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setChannels(JNIEnv *env, jobject thiz, jint numChannels)
{
    SoundTouch *st = getST(env, thiz);
    if (!st) return;
    try {
        st->setChannels((unsigned)numChannels);
    } catch (const std::exception &e) {
        throwJava(env, "java/lang/IllegalArgumentException", e.what());
    }
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSampleRate(JNIEnv *env, jobject thiz, jint sampleRate)
{
    SoundTouch *st = getST(env, thiz);
    if (st) st->setSampleRate((unsigned)sampleRate);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingAAFILTER(JNIEnv *env, jobject thiz, jint val)
{
    SoundTouch *st = getST(env, thiz);
    if (st) st->setSetting(SETTING_USE_AA_FILTER, val);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingQUICKSEEK(JNIEnv *env, jobject thiz, jint val)
{
    SoundTouch *st = getST(env, thiz);
    if (st) st->setSetting(SETTING_USE_QUICKSEEK, val);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingSpeech(JNIEnv *env, jobject thiz, jint val)
{
    SoundTouch *st = getST(env, thiz);
    if (!st) return;
    // Speech-tuned values from the SoundTouch docs; 0 lets sequence/seek window be chosen automatically.
    st->setSetting(SETTING_SEQUENCE_MS, val ? 40 : 0);
    st->setSetting(SETTING_SEEKWINDOW_MS, val ? 15 : 0);
    st->setSetting(SETTING_OVERLAP_MS, 8);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_flush(JNIEnv *env, jobject thiz)
{
    SoundTouch *st = getST(env, thiz);
    if (st) st->flush();
}

JNIEXPORT jint JNICALL Java_com_dalvedor_STInterface_getVersion(JNIEnv *, jobject)
{
    return (jint)SoundTouch::getVersionId();
}

}
