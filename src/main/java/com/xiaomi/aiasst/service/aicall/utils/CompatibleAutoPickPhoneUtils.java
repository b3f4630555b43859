/*
 * Starts auto pickup for an incoming number. Spaces are removed from the number, any previous
 * AutoPickupManager is destroyed and replaced, and the new manager is told the phone is ringing.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.autoPickup.AutoPickupManager;

public class CompatibleAutoPickPhoneUtils {
    /**
     * Only one manager is kept, and each call replaces it.
     */
    private AutoPickupManager autoPickupManager;

    public void compatibleAutoPickPhone(String sourceNumber) {
        String number = reformatNumber(sourceNumber);
        Runnable runnable = () -> {
            if (autoPickupManager != null) {
                autoPickupManager.destroy();
                autoPickupManager = null;
            }
            autoPickupManager = new AutoPickupManager(number);
            autoPickupManager.onPhoneRing();
        };
        Logger.i_secret("incomingNumberFromInCall:" + number);
        // Without Wi-Fi the start is delayed 2000 ms and run on the main thread. With Wi-Fi it
        // runs at once on the caller's thread.
        if (!NetUtil.isWifiConnected(AiCallApp.getApplication())) {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, 2000);
        } else {
            runnable.run();
        }
    }

    private String reformatNumber(String number) {
        // Null or empty input becomes an empty string. Otherwise only space characters are
        // removed, so "12 34" gives "1234".
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        return number.replaceAll(" ", "");
    }
}
