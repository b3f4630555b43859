/*
 * An abstract class with no members, so it carries no behaviour.
 */
package com.xiaomi.aiasst.service.aicall.process.notification;

public abstract class NotificationActionFactory {
}
