/*
 * Holds two static checks for cloud control: whether the periodic sync job may run now, which
 * needs both a network connection and CTA permission, and whether rules-based feature control
 * applies, by comparing the system build time with a fixed cutoff date.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.content.Context;
import android.os.Build;

import com.xiaomi.aiassistant.common.util.CtaHelper;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CloudCtrlUtil {
    //系统编译时间不早于此日期时使用规则云控
    private static final String CREATE_MIUI12_DATE = "2020-03-31";

    /**
     * Both checks use the application context; when either fails, both flags are logged and false
     * is returned.
     */
    public static boolean isAllowedSync(Context context) {
        boolean isNetConnected = NetUtil.isConnected(context.getApplicationContext());
        boolean isCtaAllowed = CtaHelper.isAllowed(context.getApplicationContext());
        if (isNetConnected && isCtaAllowed) {
            return true;
        } else {
            Logger.d("circle job restricted, isNetConnected:" + isNetConnected
                    + " isCtaAllowed:" + isCtaAllowed);
            return false;
        }
    }
    public static boolean useRulesFeatureCtrl() {
        long rootCreatedTime = Build.TIME;
        // The cutoff is parsed as local midnight in the device's default time zone, and Build.TIME
        // is compared as epoch milliseconds like Date.getTime.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date miui12Date = null;
        try {
            miui12Date = simpleDateFormat.parse(CREATE_MIUI12_DATE);
        } catch (ParseException e) {
            Logger.printException(e);
        }
        // A parse failure leaves the date null and turns rules control off.
        if(miui12Date == null) {
            return false;
        }
        // A build stamped exactly at the cutoff midnight also counts, since the comparison is
        // inclusive.
        if (rootCreatedTime >= miui12Date.getTime()) {
            Logger.i("useRulesFeatureCtrl");
            return true;
        } else {
            return false;
        }
    }
}
