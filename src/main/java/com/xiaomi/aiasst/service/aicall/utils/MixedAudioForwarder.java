/*
 * Eager singleton that relays audio to CallRecorder's shared instance. It keeps no state of its
 * own, so isActive reports exactly what that recorder reports.
 */
package com.xiaomi.aiasst.service.aicall.utils;

/**
 * Hands VoiceMixer's mixed call audio (16 kHz mono PCM) on to the AI part's MP3 writer
 * (CallRecorder), which runs while InCallUI's own recorder is switched off, so that the AI part
 * can be merged with InCallUI's recording parts afterwards.
 */
public class MixedAudioForwarder {
    private static final MixedAudioForwarder INSTANCE = new MixedAudioForwarder();

    public static MixedAudioForwarder getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return CallRecorder.getInstance().isRecording();
    }

    public void forward(byte[] data) {
        // No recording check is made here; isActive is the caller's gate.
        CallRecorder.getInstance().encode(data);
    }
}
