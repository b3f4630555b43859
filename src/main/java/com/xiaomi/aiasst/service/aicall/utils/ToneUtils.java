/*
 * A single static check. A null vendor returns false before the map lookup, and any other string's
 * answer rests on TTSVendorSettings' key set.
 */
package com.xiaomi.aiasst.service.aicall.utils;

/**
 * Checks of the stored voice vendor for the older voice picker.
 */
public final class ToneUtils {
    private ToneUtils() {
    }

    /** Whether vendor is one of the built-in voice vendors (TTSVendorSettings). */
    public static boolean checkVendor(String vendor) {
        return vendor != null && TTSVendorSettings.getVendorKeyValueSet().containsKey(vendor);
    }
}
