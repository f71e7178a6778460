// JNI glue of com.dalvedor.STInterface over the SoundTouch library: 16-bit samples in and out,
// converted to and from SoundTouch's float samples; the SoundTouch object lives in mNativeContext.
#include <jni.h>
#include <SoundTouch.h>
#include <vector>

using soundtouch::SoundTouch;

static jfieldID contextField(JNIEnv *env, jobject thiz)
{
    return env->GetFieldID(env->GetObjectClass(thiz), "mNativeContext", "J");
}

static SoundTouch *getST(JNIEnv *env, jobject thiz)
{
    return reinterpret_cast<SoundTouch *>(env->GetLongField(thiz, contextField(env, thiz)));
}

extern "C" {

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_createSoundTouch(JNIEnv *env, jobject thiz)
{
    env->SetLongField(thiz, contextField(env, thiz), reinterpret_cast<jlong>(new SoundTouch()));
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_destroySoundTouch(JNIEnv *env, jobject thiz)
{
    delete getST(env, thiz);
    env->SetLongField(thiz, contextField(env, thiz), 0);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_putSamples(JNIEnv *env, jobject thiz, jshortArray sampleBuffer, jint size)
{
    SoundTouch *st = getST(env, thiz);
    std::vector<jshort> in(size);
    env->GetShortArrayRegion(sampleBuffer, 0, size, in.data());
    std::vector<float> samples(size);
    for (int i = 0; i < size; i++) samples[i] = in[i] / 32768.0f;
    st->putSamples(samples.data(), size / st->numChannels());
}

JNIEXPORT jint JNICALL Java_com_dalvedor_STInterface_receiveSamples(JNIEnv *env, jobject thiz, jshortArray outBuffer, jint maxSamples)
{
    SoundTouch *st = getST(env, thiz);
    std::vector<float> samples(maxSamples);
    int count = st->receiveSamples(samples.data(), maxSamples / st->numChannels()) * st->numChannels();
    std::vector<jshort> out(count);
    for (int i = 0; i < count; i++) {
        float v = samples[i] * 32768.0f;
        out[i] = (jshort) (v > 32767.0f ? 32767.0f : (v < -32768.0f ? -32768.0f : v));
    }
    env->SetShortArrayRegion(outBuffer, 0, count, out.data());
    return count;
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setRateChange(JNIEnv *env, jobject thiz, jfloat newRate)
{
    getST(env, thiz)->setRateChange(newRate);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setTempoChange(JNIEnv *env, jobject thiz, jfloat newTempo)
{
    getST(env, thiz)->setTempoChange(newTempo);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setPitchSemiTones(JNIEnv *env, jobject thiz, jfloat newPitch)
{
    getST(env, thiz)->setPitchSemiTones(newPitch);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setChannels(JNIEnv *env, jobject thiz, jint numChannels)
{
    getST(env, thiz)->setChannels(numChannels);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSampleRate(JNIEnv *env, jobject thiz, jint sampleRate)
{
    getST(env, thiz)->setSampleRate(sampleRate);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingAAFILTER(JNIEnv *env, jobject thiz, jint val)
{
    getST(env, thiz)->setSetting(SETTING_USE_AA_FILTER, val);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingQUICKSEEK(JNIEnv *env, jobject thiz, jint val)
{
    getST(env, thiz)->setSetting(SETTING_USE_QUICKSEEK, val);
}

// Speech: the short sequence and seek window that SoundTouch's documentation gives for speech;
// otherwise SoundTouch picks them itself.
JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingSpeech(JNIEnv *env, jobject thiz, jint val)
{
    SoundTouch *st = getST(env, thiz);
    st->setSetting(SETTING_SEQUENCE_MS, val ? 40 : 0);
    st->setSetting(SETTING_SEEKWINDOW_MS, val ? 15 : 0);
    st->setSetting(SETTING_OVERLAP_MS, 8);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_flush(JNIEnv *env, jobject thiz)
{
    getST(env, thiz)->flush();
}

JNIEXPORT jint JNICALL Java_com_dalvedor_STInterface_getVersion(JNIEnv *, jobject)
{
    return SoundTouch::getVersionId();
}

}
