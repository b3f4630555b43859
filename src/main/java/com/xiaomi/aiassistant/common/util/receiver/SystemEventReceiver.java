/*
 * Turns screen on and off broadcasts into calls on a single static ScreenStateListener.
 * registerListener registers a fresh receiver through the app context, replacing any earlier one,
 * then stores the listener. onReceive passes each intent to WorkHandler, so dispatchEvent runs on
 * that handler rather than in the broadcast callback. The static instance field tracks the
 * registered receiver so unregisterScreenReceiver can remove it.
 */
package com.xiaomi.aiassistant.common.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;

import app.cta.ProvisionUtil;
import app.cta.ReceiverRegistrar;
import app.cta.WorkHandler;

public class SystemEventReceiver extends BroadcastReceiver {
    private static SystemEventReceiver instance;
    private static ScreenStateListener listener = null;

    public SystemEventReceiver() {
    }

    /**
     * Screen on is reported as 0 and screen off as 1; events are dropped while no listener is set.
     */
    private static void dispatchEvent(Intent intent, Context context) {
        if (intent == null) {
            Logger.d("receive intent is null");
            return;
        }
        Logger.d("receive action:" + intent.getAction());
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (listener != null) {
                listener.screenStates(0);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (listener != null) {
                listener.screenStates(1);
            }
        } else if ("android.provision.action.PROVISION_COMPLETE".equals(intent.getAction())) {
            // The filter built in registerScreenReceiver holds only screen actions, so this branch
            // runs only for intents delivered through some other registration of this class.
            Logger.i("provision complete");
            ProvisionUtil.isProvisionComplete2(context);
        }
    }

    private static void registerScreenReceiver(Context context) {
        Logger.i("registerScreenOnOffReceive");
        if (context == null) {
            Logger.e("register receive error, context is null");
            return;
        }
        // Unregistering first keeps at most one instance registered when this is called again.
        unregisterScreenReceiver(context);
        instance = new SystemEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        ReceiverRegistrar.registerReceiver(context, instance, filter);
    }

    /**
     * Replaces any earlier listener; the whole process shares this one listener.
     */
    public static void registerListener(ScreenStateListener listener) {
        registerScreenReceiver(CommonApp.getAppContext());
        SystemEventReceiver.listener = listener;
    }

    public static void unregisterScreenReceiver(Context context) {
        Logger.i("unregisterScreenOnOffReceive");
        if (context == null) {
            Logger.e("register receive error, context is null");
            return;
        }

        if (instance != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException if the instance was not
                // registered on this context; the field is cleared either way.
                context.unregisterReceiver(instance);
            } catch (IllegalArgumentException e) {
                Logger.w("screenOnOffReceiver was not registered with this context");
            }
            instance = null;

        } else {
            Logger.w("screenOnOffReceiver is null");
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        WorkHandler.getWorkHandler().post(() -> dispatchEvent(intent, context));
    }

    public interface ScreenStateListener {
        void screenStates(int state);
    }
}
