// Stand-in for the local ring-time speech recognizer wrapper SiBiChiProxy (a third-party offline ASR
// engine, not served by any registry): it starts, takes the audio fed to it and recognizes nothing; it
// plays no ring of its own.
package com.xiaomi.aiasst.service.aicall.precall;

public class SiBiChiProxy {
    private static final SiBiChiProxy INSTANCE = new SiBiChiProxy();

    public static SiBiChiProxy getSiBiChiInstance() {
        return INSTANCE;
    }

    public void initEngine(AiEngineWrapper.EngineStartListener listener, String number, boolean ringSilent) {
        if (listener != null) {
            listener.onStart(true);
        }
    }

    public void startRecording() {
    }

    public void startRecording(String number) {
    }

    public void feedData(byte[] data) {
    }

    public void stopRecording() {
    }

    public void stopRingPlay() {
    }

    public boolean isRingPlaying() {
        return false;
    }

    public void destroyEngine() {
    }
}
