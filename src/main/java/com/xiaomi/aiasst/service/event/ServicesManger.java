/*
 * Schedules triggers for event conditions. registerService skips empty input and the SHOW model,
 * then sends each condition by its runtime type to registerGeoService or registerAlarmService. An
 * alarm is a wall-clock wake-up alarm at the condition's tip date that starts the intent built by
 * MainService.genWeekUpIntent as a service.
 */
package com.xiaomi.aiasst.service.event;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.Const;
import com.xiaomi.aiasst.service.data.bean.event.conditions.BaseCondition;
import com.xiaomi.aiasst.service.data.bean.event.conditions.DateCondition;
import com.xiaomi.aiasst.service.data.bean.event.conditions.LocationCondition;
import com.xiaomi.aiasst.service.service.MainService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ServicesManger {
    //根据条件注册服务
    public static void registerService(Context context, ArrayList<BaseCondition> conditions) {
        // Null and empty input are both logged and ignored.
        if (conditions == null || conditions.isEmpty()) {
            Logger.e("conditions is empty");
            return;
        }
        Logger.i("registerService, conditions size:" + conditions.size());

        // In the SHOW model nothing is registered, even though EventListFactory still saves the
        // event.
        if (Const.CURRENT_MODEL == Const.Model.SHOW) {
            Logger.w("演示模式 不进行注册服务");
            return;
        }
        for (BaseCondition baseCondition : conditions) {
            // Dispatch is by instanceof, so a condition that is neither a LocationCondition nor a
            // DateCondition is skipped without a log entry.
            if (baseCondition instanceof LocationCondition) {
                registerGeoService(context, (LocationCondition) baseCondition);
            } else if (baseCondition instanceof DateCondition) {
                registerAlarmService(context, (DateCondition) baseCondition);
            }
        }
    }

    private static void registerAlarmService(Context context, DateCondition dateCondition) {
        Logger.i("registerAlarmService condition:" + dateCondition);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without AlarmManager the date condition is dropped; only this log records it.
        if (alarmManager == null) {
            Logger.e("alarmManager is null");
            return;
        }
        Intent intent = MainService.genWeekUpIntent(context);
        //传入时间毫秒表示，设置即将发送Intent的日期时间
        Date date = dateCondition.getTipDate();
        // The request code is taken from the tip date, so alarms for different dates get their
        // own PendingIntent and AlarmManager.set does not replace one with another.
        PendingIntent pendingIntent = PendingIntent.getService(context, date.hashCode(), intent, 0);
        Logger.i("tip date:" + DateFormat.getInstance().format(date));
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a tip date already in the
        // past makes AlarmManager fire right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
    }

    private static void registerGeoService(Context context, LocationCondition locationCondition) {
        Logger.i("registerGeoService condition:" + locationCondition);
    }
}
