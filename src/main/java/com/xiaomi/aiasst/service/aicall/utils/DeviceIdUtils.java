/*
 * Three independent static lookups of device identifiers; none caches its result, so each call
 * asks its source again.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.provider.Settings;

import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.aiassistant.common.util.Logger;

import app.cta.DeviceInfo;

import com.miui.deviceid.IdentifierManager;

/**
 * Abstract with only static members, so it is not instantiated directly.
 */
public abstract class DeviceIdUtils {

    // returns device id using OAID auth capability
    public static String getDeviceId(Context context) {
        // A new AuthCapability is made on every call, capturing the given context for getOaid.
        return DeviceUtils.getDeviceId(context, new AuthCapability() {
            @Override
            public String getOaid() {
                // The OAID is supplied only when IdentifierManager reports support; otherwise this
                // callback gives DeviceUtils null.
                if (IdentifierManager.isSupported()) {
                    return IdentifierManager.getOAID(context);
                }
                return null;
            }
        });
    }

    // returns Android ID, or empty string on exception
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // Settings.System.getString returns null when the key is absent, so callers may get
            // null as well as "".
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            // The exception is only logged at debug level, so the caller cannot tell a failure
            // from a missing value.
            Logger.d("error", e);
        }
        return androidId;
    }

    // returns the device id from DeviceInfo
    public static String getSystemDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}
