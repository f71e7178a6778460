package com.dalvedor;

import android.util.Log;

import java.util.Locale;

public class STInterface
{
    public long mNativeContext;
    // Load Sound Touch JNI library
    static
    {
        // If loading fails only a warning is printed; every native call then throws
        // UnsatisfiedLinkError.
        try
        {
            System.loadLibrary("soundtouch");
        }
        catch (UnsatisfiedLinkError e)
        {
            System.err.println("WARNING: Could not load library soundtouch!");
        }
    }

    /**
     * Processes the buffer in place: samples go in, then up to size processed samples are written
     * back over the same array; returns how many were written.
     */
    public int process(short[] sampleBuffer, int size)
    {
        // Throws on an empty array, since element 0 is read before anything else.
        short sample0 = sampleBuffer[0];
        Log.d(String.format(Locale.getDefault(),"%d",sampleBuffer[0]),"sound -------------------------------");
        putSamples(sampleBuffer,size);
        Log.d(String.format(Locale.getDefault(),"%d",sampleBuffer[0]),"sound after putSamples:sampleBuffer[0]");
        // SoundTouch can return fewer samples than it was given; only those are processed output.
        int received = receiveSamples(sampleBuffer,size);
        Log.d(String.format(Locale.getDefault(),"%d",sampleBuffer[0]),"sound receiveSamples:sampleBufferA[0]");
        short sample1 = sampleBuffer[0];
        if(sample0 != sample1){
            Log.d("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!","sound ================================");
        }
        return received;
    }

    public native void createSoundTouch();

    public native void putSamples(short[] sampleBuffer, int size);

    public native int receiveSamples(short[] outBuffer, int maxSamples);

    public native void setRateChange (float newRate);

    public native void setTempoChange (float newTempo);

    public native void setPitchSemiTones (float newPitch);

    public native void setChannels (int numChannels);

    public native void setSampleRate (int sampleRate);

    public native void setSettingAAFILTER (int val);

    public native void setSettingQUICKSEEK (int val);

    public native void setSettingSpeech (int val);

    public native void flush();

    public native void destroySoundTouch();

    public native int getVersion();

}
