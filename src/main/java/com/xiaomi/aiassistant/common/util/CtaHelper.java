/*
 * Decides whether the CTA check passes, using a system property, a saved user choice or finished
 * device provisioning. A positive answer is cached in the static isAllowed field.
 * setUserCtaAllowedAsync updates that cache at once and saves the choice in the background.
 * checkAllow pushes the current answer to the one registered listener.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;

import app.cta.ProvisionUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CtaHelper {
    private static CtaOnCheckListener checkListener;
    private static boolean isAllowed;
    private static final String KEY_SECURITY_CENTER_ALLOW_CONNECT_NETWORK = "persist.sys.sc_allow_conn";
    private static final String PREF_USER_CTA_ALLOWED = "user_cta_allowed";

    public interface CtaOnCheckListener {
        void onCheck(boolean allowed);
    }

    public static boolean isAllowed(Context context) {
        if (isAllowed) {
            return true;
        }
        // Only a true result short-circuits later calls; a false result is evaluated again every
        // time.
        isAllowed = isCtaAllowed(context);
        Logger.i("isAllowed() " + isAllowed);
        return isAllowed;
    }

    private static boolean isCtaAllowed(Context context) {
        // Sources are tried in order: the system property, then the saved user choice, then the
        // provisioning state.
        if (PropertyUtils.getBoolean(KEY_SECURITY_CENTER_ALLOW_CONNECT_NETWORK, false)) {
            Logger.i("isCtaAllowed persist.sys.sc_allow_conn true");
            return true;
        } else if (getUserCtaAllowed(context, false)) {
            Logger.i("isCtaAllowed getUserCtaAllowed true");
            return true;
        } else if (!ProvisionUtil.isProvisionComplete2(context)) {
            return false;
        } else {
            Logger.i("isCtaAllowed provisionComplete true");
            return true;
        }
    }

    public static void setUserCtaAllowedAsync(boolean allowed) {
        // The flag is set before the background write, so isAllowed sees the choice at once,
        // including a reset to false.
        isAllowed = allowed;
        Observable.just(Boolean.valueOf(allowed)).subscribeOn(Schedulers.io()).subscribe(value -> {
            Logger.i("setUserCtaAllowedAsync:" + value);
            // This runs on an io thread and uses CommonApp.getContext(), so the application
            // context must exist by then.
            SharedPrefUtil.getInstance(CommonApp.getContext()).save(PREF_USER_CTA_ALLOWED, value.booleanValue());
        });
    }

    private static boolean getUserCtaAllowed(Context context, boolean defaultValue) {
        return SharedPrefUtil.getInstance(context).getBooleanValue(PREF_USER_CTA_ALLOWED, defaultValue);
    }

    public static void setOnCheckListener(CtaOnCheckListener ctaOnCheckListener) {
        checkListener = ctaOnCheckListener;
    }

    public static void checkAllow() {
        // The listener is copied to a local, so a concurrent setOnCheckListener(null) cannot clear
        // it between the check and the call.
        CtaOnCheckListener ctaOnCheckListener = checkListener;
        if (ctaOnCheckListener != null) {
            ctaOnCheckListener.onCheck(isAllowed(CommonApp.getContext()));
        }
    }
}
