// Stand-in for the native local-ASR library "LocalASR" that the tree's precall/LocalASRUtils binds through JNI: the
// offline recognizer of the ring-time voice commands (1 answer, 2 hang up, 3 let the AI take the call). No native code:
// a command fed with feedCommand(..) (by a test or the start command) is recognized in the first chunk that carries
// speech (16-bit RMS of at least 1000, as the speech SDK stand-in's VAD); with nothing fed nothing is recognized (0).
package com.xiaomi.aiasst.service.aicall.precall;

public abstract class LocalASRUtils {
    private static volatile int fedCommand;
    private static volatile boolean started;

    public static void feedCommand(int command) {
        fedCommand = command;
    }

    public static int recognize(byte[] data, int len) {
        if (!started || fedCommand == 0 || len < 2) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i + 1 < len; i += 2) {
            short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (long) sample * sample;
        }
        if (Math.sqrt(sum / (len / 2.0)) < 1000) {
            return 0;
        }
        int command = fedCommand;
        fedCommand = 0;
        return command;
    }

    public static void initRecognizer() {
        started = true;
    }

    public static void destroyRecognizer() {
        started = false;
    }
}
