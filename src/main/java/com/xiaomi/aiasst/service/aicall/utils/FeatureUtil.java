/*
 * One static check that forwards to DeviceSupportChecker.isSupportedDevice, so its answer follows
 * that device check alone.
 */
package com.xiaomi.aiasst.service.aicall.utils;

/**
 * Features the old advanced settings screen checks.
 */
public final class FeatureUtil {
    private FeatureUtil() {
    }

    /** Auto pickup talks to the caller, which needs the uplink recording of a supported device. */
    public static boolean isPickupFeatureSupported() {
        return DeviceSupportChecker.isSupportedDevice();
    }
}
