/*
 * Starts automatic pickup for an incoming call. The number's spaces are stripped first. The pickup
 * starts at once when the network is up, or after a 2-second main-thread delay when it is not.
 * Before each start, the previously held AutoPickupManager is destroyed, so the controller keeps
 * at most one manager at a time.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.pickup.AutoPickupManager;

import app.AppBootstrap;
import app.cta.NetworkUtil;

public class AutoPickupController {

    private AutoPickupManager autoPickupManager;

    private void startAutoPickup(String incomingNumberFromInCall) {
        // Destroys the earlier manager first, so a second incoming call does not leave two
        // managers ringing.
        if (autoPickupManager != null) {
            autoPickupManager.destroy();
            autoPickupManager = null;
        }

        autoPickupManager = new AutoPickupManager(incomingNumberFromInCall);
        autoPickupManager.onPhoneRing();
    }

    private String normalizeNumber(String phoneNumber) {
        // Null or empty becomes "", and only spaces are removed, so "123 456" becomes "123456"
        // while dashes stay.
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        return phoneNumber.replace(" ", "");
    }

    public void onIncomingCall(String incomingNumberFromInCall) {
        String normalizeNumber = normalizeNumber(incomingNumberFromInCall);
        // The number is normalized once, before the lambda captures it, so the delayed and
        // immediate paths use the same value.
        Runnable delayTask = () -> startAutoPickup(normalizeNumber);
        Logger.i_secret("incomingNumberFromInCall:" + normalizeNumber);
        // The delayed task runs on the main looper even when this method was called from another
        // thread, while the immediate path runs on the caller's thread.
        if (!NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext())) {
            // network not available, delay 2s
            new Handler(Looper.getMainLooper()).postDelayed(delayTask, 2000);
        } else {
            // network available, execute immediately
            delayTask.run();
        }
    }

}
