/*
 * Static wrappers over a native recognizer loaded once from the LocalASR library when the class
 * loads; call initRecognizer before recognize and destroyRecognizer afterwards.
 */
package com.xiaomi.aiasst.service.aicall.precall;

public abstract class LocalASRUtils {

    static {
        System.loadLibrary("LocalASR");
    }

    public static int recognize(byte[] data, int len) {
        return process(data, len);
    }

    public static void initRecognizer() {
        init(5);
    }

    public static void destroyRecognizer() {
        destroy();
    }
    public static native void destroy();

    public static native void init(int searchLevel);

    public static native int process(byte[] data, int len);
}
