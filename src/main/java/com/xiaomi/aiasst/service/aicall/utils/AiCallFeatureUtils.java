/*
 * Holds one constant feature check used by the settings list.
 */
package com.xiaomi.aiasst.service.aicall.utils;

/**
 * Features the older settings list offers a row for.
 */
public final class AiCallFeatureUtils {
    private AiCallFeatureUtils() {
    }

    /**
     * Call translation (process/asr Up/DownLinkAiTranslationManager) ships with every build, so
     * its switch row (AiCallTranslationActivity) is always shown.
     */
    public static boolean isTranslationSupported() {
        return true;
    }
}
