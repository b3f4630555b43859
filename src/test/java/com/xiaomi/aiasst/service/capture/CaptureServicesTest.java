/*
 * Checks two capture services set up through Robolectric. AccessibilityServiceMonitor, once
 * connected, marks CaptureManager as connected. It then passes window-state changes to
 * CaptureManager's activity-change listeners and drops a repeat of the same class name.
 * MyNotificationListenerService logs when its listener connects and when a notification is
 * removed, and the test finds those entries through ShadowLog.
 */
package com.xiaomi.aiasst.service.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;

import com.xiaomi.aiasst.service.capture.service.MyNotificationListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The accessibility service passes window changes on; the notification listener logs. */
@RunWith(RobolectricTestRunner.class)
public class CaptureServicesTest {

    @Test
    public void connectedServiceReportsEachNewActivityOnce() {
        AccessibilityServiceMonitor service = Robolectric.setupService(AccessibilityServiceMonitor.class);
        // setupService only creates the service, so onServiceConnected is called by hand, as
        // binding would trigger it.
        service.onServiceConnected();
        assertTrue(CaptureManager.isAccessibilityConnected());

        List<String> seen = new ArrayList<>();
        CaptureManager.ins().addActivityChangeListener(seen::add);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName("X");
        service.onAccessibilityEvent(event);
        // The repeated X event must yield one report and the change to Y a second one, so only
        // changes of class are reported.
        service.onAccessibilityEvent(event);
        event.setClassName("Y");
        service.onAccessibilityEvent(event);
        assertEquals(List.of("X", "Y"), seen);
    }

    @Test
    public void notificationListenerLogsItsEvents() {
        MyNotificationListenerService service = Robolectric.setupService(MyNotificationListenerService.class);
        service.onListenerConnected();
        // A minimal StatusBarNotification for package a with id 1, so the removal log must contain
        // "onNotificationRemoved a".
        service.onNotificationRemoved(new StatusBarNotification("a", "a", 1, null, Process.myUid(), 0, 0,
                new Notification(), Process.myUserHandle(), 0L));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onListenerConnected")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onNotificationRemoved a")));
    }
}
