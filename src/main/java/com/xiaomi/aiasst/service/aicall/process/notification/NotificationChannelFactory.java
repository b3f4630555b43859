package com.xiaomi.aiasst.service.aicall.process.notification;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
    /**
     * @param id          通道ID
     * @param name        通道名
     * @param importance  重要性
     * @return 返回通道
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
