/*
 * Keeps one process-wide list of privacy listeners and fans each privacy change out to them.
 * Registration ignores null and duplicates. Notification walks a copy-on-write snapshot, so
 * listeners may add or remove themselves during a callback, and an exception from one listener is
 * logged without stopping the rest.
 */
package com.xiaomi.aiassistant.common.util.sp;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理隐私状态变化的监听器并分发通知
 *
 */
public class PrivacyChangeNotifier {

    private final CopyOnWriteArrayList<PrivacyChangeListener> listeners = new CopyOnWriteArrayList<>();

    private PrivacyChangeNotifier() {

    }

    public static PrivacyChangeNotifier getInstance() {
        return PrivacyNotifierHolder.getInstance();
    }

    public void addPrivacyChangeListener(PrivacyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void notifyPrivacyChange(boolean isAgree) {
        for (final PrivacyChangeListener listener : listeners) {
            try {
                listener.onPrivacyChange(isAgree);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    public void removePrivacyChangeListener(PrivacyChangeListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    private static abstract class PrivacyNotifierHolder {
        /**
         * Holder idiom: the JVM creates this instance once, when getInstance first touches the
         * holder class.
         */
        private static final PrivacyChangeNotifier instance = new PrivacyChangeNotifier();

        static PrivacyChangeNotifier getInstance() {
            return instance;
        }
    }

}
