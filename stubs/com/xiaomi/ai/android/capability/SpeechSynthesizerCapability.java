// Stand-in for the vendor speech SDK's SpeechSynthesizerCapability: receives synthesized speech as 16 kHz mono 16-bit PCM.
package com.xiaomi.ai.android.capability;

public abstract class SpeechSynthesizerCapability {
    public abstract void onPlayStart(int sampleRate);

    public abstract void onPcmData(byte[] data);

    public abstract void onPlayFinish();
}
