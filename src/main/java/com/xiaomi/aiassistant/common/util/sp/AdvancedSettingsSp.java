/*
 * Maps each old-screen switch to the store the newer screens use, so a change on either screen
 * shows on the other. Only the pickup feature flag is written here directly, under its own
 * SettingsSp key.
 */
package com.xiaomi.aiassistant.common.util.sp;

/**
 * Switches of the old advanced settings screen. They share their stored values with the newer
 * screens: the window type (CallSettingsHelper), the card-1 auto pickup toggle (AutoPickupSettings)
 * and the call log shortcut flag.
 */
public abstract class AdvancedSettingsSp {
    /**
     * The SettingsSp key for the feature flag; this class writes it but never reads it.
     */
    private static final String PICKUP_FEATURE_ENABLED = "pickup_feature_enabled";

    public static boolean isDisplayEnabled() {
        return CallSettingsHelper.isCallScreenWindowType();
    }

    public static void setDisplayEnabled(boolean enabled) {
        CallSettingsHelper.setCallScreenWindowType(enabled);
    }

    /**
     * The caller's isDoubleCard value is passed straight through to AutoPickupSettings.
     */
    public static boolean isPickupEnabled(boolean isDoubleCard) {
        return AutoPickupSettings.getAutoPickupEnabled(isDoubleCard);
    }

    public static void setPickupEnabled(boolean enabled) {
        // Always passes false as the second argument, whatever card setup the caller passed to
        // isPickupEnabled.
        AutoPickupSettings.setAutoPickupEnabled(enabled, false);
    }

    /** Whether auto pickup may run: on only while the device supports it. */
    public static void setPickupFeatureEnabled(boolean enabled) {
        SettingsSp.ins().putBoolean(PICKUP_FEATURE_ENABLED, enabled);
    }

    public static void setShortcutEnabled(boolean enabled) {
        CallSettingsHelper.setCallLogShortcutOpen(enabled);
    }
}
