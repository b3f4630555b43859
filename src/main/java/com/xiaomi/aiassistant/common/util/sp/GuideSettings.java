/*
 * Thin static facade over SettingsSp for guide and prompt bookkeeping. It covers how often and
 * when the antispam push, auto-pick dialog and missed-call push guides appeared, whether the
 * auto-pick guide is still needed, and whether auto-pick was opened or its page visited. Each
 * method forwards to one SettingsSp call, and only isManualPickToday adds logic of its own.
 */
package com.xiaomi.aiassistant.common.util.sp;

import java.util.Calendar;

public abstract class GuideSettings {
    public static int getAntispamPushTimes2() {
        return SettingsSp.ins().getAntispamPushTimes();
    }

    public static long getAntispamPushGuideTime2() {
        return SettingsSp.ins().getAntispamPushGuideTime();
    }

    public static int getAutoPickDialogGuideTimes2() {
        return SettingsSp.ins().getAutoPickDialogGuideTimes();
    }

    public static long getAutoPickDialogGuideTime2() {
        return SettingsSp.ins().getAutoPickDialogGuideTime();
    }

    public static int getMissCallPushTimes2() {
        return SettingsSp.ins().getMissCallPushTimes();
    }

    public static long getMissCallPushGuideTime2() {
        return SettingsSp.ins().getMissCallPushGuideTime();
    }

    /**
     * Compares year, month and day of the stored time with now in the default time zone. A time of
     * 23:59 yesterday gives false, and 00:01 today gives true.
     */
    public static boolean isManualPickToday() {
        long last = SettingsSp.ins().getManualPickAndAutoAnswerTime();

        Calendar today = Calendar.getInstance();
        Calendar lastDay = Calendar.getInstance();
        lastDay.setTimeInMillis(last);
        return lastDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) && lastDay.get(Calendar.MONTH) == today.get(Calendar.MONTH) && lastDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isAutoPickGuideNeeded() {
        return SettingsSp.ins().isNeedAutoPickGuide();
    }

    public static boolean isAutoPickOpened() {
        return SettingsSp.ins().isOpenedAutoPick();
    }

    /**
     * 是否曾经访问过自动接听页面
     */
    public static boolean isAutoPickPageVisited() {
        return SettingsSp.ins().isVisitedAutoPickPage();
    }

    public static void markNoAutoPickGuide() {
        SettingsSp.ins().noNeedAutoPickGuide();
    }

    public static void markManualPickAutoAnswer() {
        SettingsSp.ins().onManualPickAndAutoAnswer();
    }

    public static void markAutoPickOpened() {
        SettingsSp.ins().openedAutoPick();
    }

    public static void markAntispamPushGuide() {
        SettingsSp.ins().onAntispamPushGuide();
    }

    public static void markAutoPickDialogGuide() {
        SettingsSp.ins().onAutoPickDialogGuide();
    }

    public static void markMissCallPushGuide() {
        SettingsSp.ins().onMissCallPushGuide();
    }

    /**
     * 标记访问过自动接听页面
     */
    public static void markAutoPickPageVisited() {
        SettingsSp.ins().visitedAutoPickPage();
    }

}
