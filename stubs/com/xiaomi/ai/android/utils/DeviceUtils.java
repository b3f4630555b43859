// Stand-in for the vendor speech SDK's DeviceUtils: a stable device id from the OAID, else the Android id.
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.ai.android.capability.AuthCapability;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return getDeviceId(context, null);
    }

    public static String getDeviceId(Context context, AuthCapability authCapability) {
        String source = authCapability == null ? null : authCapability.getOaid();
        if (TextUtils.isEmpty(source)) {
            source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(source)) {
            source = context.getPackageName();
        }
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
