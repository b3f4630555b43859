/*
 * Holds two static checks used by the cloud-control sync. The first asks whether the device is
 * online and CTA consent is given. The second asks whether the firmware build time falls on or
 * after a fixed cutoff date, which picks the kind of config to fetch. Both return false instead of
 * throwing.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.content.Context;
import android.os.Build;

import com.xiaomi.aiassistant.common.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.cta.CtaHelper;
import app.cta.NetworkUtil;

public abstract class CloudCtrlPolicy {

    public static boolean isSyncAllowed(Context context) {
        boolean isNetConnected = NetworkUtil.isNetConnected(context.getApplicationContext());
        boolean isCtaAllowed = CtaHelper.isCtaAllowed(context.getApplicationContext());

        if (isNetConnected && isCtaAllowed) {
            return true;
        } else {
            Logger.d("circle job restricted, isNetConnected:" + isNetConnected + " isCtaAllowed:" + isCtaAllowed);
            return false;
        }
    }

    public static boolean isRulesCutoffReached() {
        long buildTime = Build.TIME;
        // The date is parsed in the default time zone, so the cutoff instant is local midnight. It
        // is compared with Build.TIME, which is in milliseconds since the epoch.
        DateFormat sdf =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date cutoffDate = null;
        try {
            String cutoffDateStr = "2020-03-31";
            cutoffDate = sdf.parse(cutoffDateStr);
        } catch (ParseException | NullPointerException pe) {
            Logger.printException(pe);
        }
        // If the date cannot be parsed, the check returns false, so the older feature config is
        // fetched.
        if (cutoffDate == null) return false;
        if (buildTime >= cutoffDate.getTime()) {
            Logger.i("useRulesFeatureCtrl");
            return true;
        } else {
            return false;
        }
    }
}
