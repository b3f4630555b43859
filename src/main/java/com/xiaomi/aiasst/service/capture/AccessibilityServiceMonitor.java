/*
 * Accessibility service that forwards every incoming event, null included, to CaptureManager and
 * publishes itself through the Holder singleton while connected. onServiceConnected stores a soft
 * reference in Holder and onDestroy clears it, so CaptureManager's static helpers see a service
 * only between those two calls, and even then the garbage collector may clear a soft reference.
 * getVirtualNavigationKey is a standalone helper that reads a string resource from another
 * installed package.
 */
package com.xiaomi.aiasst.service.capture;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.ref.SoftReference;

public class AccessibilityServiceMonitor extends AccessibilityService {
    private boolean isConnected = false;
    String back;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
    }

    /**
     * Looks up keyResName as a string resource of navPkgName; an unknown resource (id 0) or a
     * missing package both yield defValue.
     */
    public static String getVirtualNavigationKey(Context context, String keyResName, String navPkgName, String defValue) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(navPkgName);
            int resId = res.getIdentifier(keyResName, "string", navPkgName);
            if (resId == 0) {
                return defValue;
            }
            return res.getString(resId);
        } catch (PackageManager.NameNotFoundException ignored) {
            return defValue;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent only skips the action log; both paths delegate to super.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        Logger.d("action:" + intent.getAction());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onServiceConnected() {
        Logger.d("onServiceConnected");
        Logger.i("onServiceConnected, rootInActiveWindow:" + getRootInActiveWindow());
        isConnected = true;
        super.onServiceConnected();
        // Set after super.onServiceConnected, so Holder exposes the service once it is connected.
        Holder.ins().setAccessibilityServiceSoftReference(this);

        Logger.i("serviceInfo:" + getServiceInfo());
    }

    @Override
    public synchronized void onAccessibilityEvent(final AccessibilityEvent event) {
        // Forwarded before the null check, so CaptureManager listeners can receive null.
        CaptureManager.ins().onNewEvent(event);
        if (event == null) {
            return;
        }
        if (AccessibilityEvent.TYPE_VIEW_CLICKED == event.getEventType() && "com.android.systemui".equals(event.getPackageName() + "")) {
            if (TextUtils.isEmpty(event.getContentDescription())) {
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy");
        isConnected = false;
        super.onDestroy();
        // Clearing here makes getAccessibilityService return null afterwards.
        Holder.ins().clearReference();
    }

    @Override
    public void onInterrupt() {
        Logger.d("onInterrupt");
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the created instance visible to
     * other threads.
     */
    public static class Holder {
        private static volatile Holder ins;
        /**
         * A soft reference, so holding it does not keep the service alive.
         */
        private SoftReference<AccessibilityService> accessibilityServiceSoftReference;

        private Holder() {
        }

        public static Holder ins() {
            if (ins == null) {
                synchronized (Holder.class) {
                    if (ins == null) {
                        ins = new Holder();
                    }
                }
            }
            return ins;
        }

        void clearReference() {
            if (null != accessibilityServiceSoftReference) {
                accessibilityServiceSoftReference.clear();
            }
        }

        void setAccessibilityServiceSoftReference(AccessibilityService accessibilityService) {
            this.accessibilityServiceSoftReference = new SoftReference<>(accessibilityService);
        }

        /**
         * Returns null when nothing was set, after clearReference, or once the collector has
         * cleared the reference.
         */
        public AccessibilityService getAccessibilityService() {
            AccessibilityService accessibilityService = null;
            if (accessibilityServiceSoftReference != null) {
                accessibilityService = accessibilityServiceSoftReference.get();
            }
            if (accessibilityService != null) {
                return accessibilityService;
            } else {
                return null;
            }
        }

    }
}
