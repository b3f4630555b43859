/*
 * Offers a static ensureChannelSupport hook whose body is empty, so calling it has no effect.
 */
package com.xiaomi.aiasst.service.aicall.process.notification;

public abstract class NotificationChannelCompat {
    public static void ensureChannelSupport() {
    }
}
