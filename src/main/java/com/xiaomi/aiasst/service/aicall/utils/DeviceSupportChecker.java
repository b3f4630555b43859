/*
 * Decides whether the device may run the feature, and offers byte helpers that reorder or split
 * 2-byte units of a buffer. isSupportedDevice needs three checks to pass: SDK level 29 or higher,
 * a UI version number of at least 12, and a board platform that is not blocked.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Build;
import android.text.TextUtils;

import app.cta.ThemeUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.regex.Pattern;

public abstract class DeviceSupportChecker {
    private static final Pattern signedIntegerPattern;
    private static final String[] blockedPlatforms;

    static {
        signedIntegerPattern = Pattern.compile("^[-\\+]?[\\d]*$");
        blockedPlatforms = new String[]{
                "sdm710", "msm8937", "trinket", "sm6150", "sdm660", "msm8953"
        };
    }

    // byte-level swap in groups of 4 (rearranges word bytes)
    public static byte[] swapWordBytes(byte[] input) {
        byte[] output = new byte[input.length];
        // Each 4-byte group a,b,c,d becomes c,d,a,b. When the length is not a multiple of 4, the
        // last 1 to 3 output bytes stay 0.
        for (int i = 0; i < input.length - 3; i += 4) {
            output[i] = input[i + 2];
            output[i + 1] = input[i + 3];
            output[i + 2] = input[i];
            output[i + 3] = input[i + 1];
        }
        return output;
    }

    // checks Android version, MIUI version, and blocked-hardware list
    public static boolean isSupportedDevice() {
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean sdkOk = sdkVersion >= 29;
        String uiVersionProp = null;
        boolean versionOk;
        try {
            uiVersionProp = ThemeUtils.getSystemProperty("ro.miui.ui.version.name", "");
            if (!TextUtils.isEmpty(uiVersionProp)) {
                int vIndex = uiVersionProp.indexOf("V");
                // Takes everything after the first V. For V12 the prefix is empty, so the
                // substring starts at index 1 and yields 12, which passes. With no V, indexOf
                // gives -1 and substring(0, -1) throws, and the catch turns that into false. A
                // bare V leaves an empty string and fails.
                String versionStr = uiVersionProp.substring(uiVersionProp.substring(0, vIndex).length() + 1);
                // The pattern also admits a lone sign, and parseInt fails on it. Overflowing digit
                // strings also throw, and both cases end in the catch.
                if (TextUtils.isEmpty(versionStr) || !signedIntegerPattern.matcher(versionStr).matches()) {
                    versionOk = false;
                } else {
                    versionOk = Integer.parseInt(versionStr) >= 12;
                }
            } else {
                versionOk = false;
            }
        } catch (Exception e) {
            Logger.printException(e);
            versionOk = false;
        }

        // An unset platform reads as unknown, which is not in the list. Matching ignores case.
        String platform = ThemeUtils.getSystemProperty("ro.board.platform", "unknown");
        boolean hwOk = true;
        for (String blocked : blockedPlatforms) {
            if (platform.equalsIgnoreCase(blocked)) {
                hwOk = false;
                break;
            }
        }

        Logger.i("CheckSupported HARDWARE:%s hardwareCheck:%s miuiVersion:%s miuiVersionCheck:%s androidVersion:%s androidVersionCheck%s",
                platform, hwOk, uiVersionProp, versionOk, sdkVersion, sdkOk);
        return sdkOk && versionOk && hwOk;
    }

    // collects the even-indexed 2-byte chunks
    public static byte[] extractEvenChunks(byte[] input) {
        byte[] first = new byte[input.length / 2];
        byte[] second = new byte[input.length / 2];
        // For 8 bytes b0..b7 the loop yields first = b0 b1 b4 b5 and second = b2 b3 b6 b7. A
        // length of 2 or more that is not a multiple of 4 makes the last copy run past an array
        // end and throw IndexOutOfBoundsException.
        for (int i = 0; i < first.length; i++) {
            if (i % 2 == 0) {
                System.arraycopy(input, i * 2, first, i, 2);
            } else {
                System.arraycopy(input, i * 2, second, i - 1, 2);
            }
        }
        return first;
    }

    // collects the odd-indexed 2-byte chunks
    public static byte[] extractOddChunks(byte[] input) {
        byte[] first = new byte[input.length / 2];
        byte[] second = new byte[input.length / 2];
        // This is the same split as extractEvenChunks, but the second array is returned.
        for (int i = 0; i < first.length; i++) {
            if (i % 2 == 0) {
                System.arraycopy(input, i * 2, first, i, 2);
            } else {
                System.arraycopy(input, i * 2, second, i - 1, 2);
            }
        }
        return second;
    }
}
