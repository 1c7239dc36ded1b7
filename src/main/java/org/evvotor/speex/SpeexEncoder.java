/*
 * Wraps a native encoder state: the constructor allocates it from the settings' native value and a
 * mode, the synchronized methods pass its handle to native calls, and finalization frees it.
 */
package org.evvotor.speex;

import codepro.EncoderSettings;

public class SpeexEncoder {
    // Handle of the native encoder state
    public final int handle;

    public static native int allocate(int nativeSettings, int mode);
    public static native void deallocate(int handle);
    private static native byte[] encode(int handle, short[] audio_data);
    private static native int getFrameSize(int handle);

    public SpeexEncoder(EncoderSettings settings, int mode) {
        this.handle = allocate(settings.nativeValue, mode);
    }

    /**
     * Synchronized, so calls on one handle never overlap.
     */
    public synchronized byte[] encodeSamples(short[] audio_data) {
        return encode(handle, audio_data);
    }

    public synchronized int frameSize() {
        return getFrameSize(handle);
    }

    @Override
    public void finalize() {
        SpeexEncoder.deallocate(this.handle);
    }

    static {
        // Loads the native library when the class initializes, before any native method runs.
        System.loadLibrary("speex");
    }
}
