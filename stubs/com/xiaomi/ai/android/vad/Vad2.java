// Stand-in for the vendor speech SDK's voice activity detector: speech is a frame whose RMS energy passes a threshold.
package com.xiaomi.ai.android.vad;

public class Vad2 {
    /** RMS of 16-bit samples; about -30 dBFS. */
    static final double SPEECH_RMS = 1000;

    public Vad2(int minVoiceFrames, int minSilenceFrames, int headTimeout, int pauseTimeout) {
    }

    public void init() {
    }

    /** data holds 16-bit little-endian mono samples. */
    public boolean isSpeak(byte[] data, int offset, int count) {
        double sum = 0;
        int samples = count / 2;
        for (int i = 0; i < samples; i++) {
            int p = offset + 2 * i;
            short s = (short) ((data[p] & 0xff) | (data[p + 1] << 8));
            sum += (double) s * s;
        }
        return samples > 0 && Math.sqrt(sum / samples) >= SPEECH_RMS;
    }

    public void release() {
    }
}
