/*
 * Holds fixed flags and one check, all returning constant answers, so a caller branching on them
 * always takes the same path. The boolean fields are compile-time constants, so callers compiled
 * against them must be rebuilt to see a change.
 */
package com.xiaomi.aiassistant.common.util;

/**
 * Device flags the older settings screens read. The other device checks they once made here live
 * in app.cta.ScreenUtil (pad), aicall.utils.DeviceTypeUtil (cetus), aicall.utils.ScreenUtils
 * (flip) and Build (IS_MIUI_11).
 */
public final class DeviceUtils {
    /** The AI call can be registered on this device (see aicall.utils.AiCallRegistry). */
    public static final boolean supported = true;
    /** Registration is checked when a screen opens on a device that is not the vendor OS. */
    public static final boolean CHECK_ENABLED = true;
    /** Custom (trained) voices are offered, as in the newer voice store. */
    public static final boolean isCustomVoiceUnsupported = false;

    /**
     * The constructor is private because the class holds only statics.
     */
    private DeviceUtils() {
    }

    /** In-call voice control is offered on every device, as in the newer settings tiles. */
    public static boolean isInCallCtrlSupported() {
        // Returns true unconditionally; no device model or setting is consulted.
        return true;
    }
}
