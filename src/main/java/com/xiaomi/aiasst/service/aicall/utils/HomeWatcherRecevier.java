/*
 * Watches close-system-dialogs broadcasts and puts the AI call state into speech mode when the
 * reason is "homekey" or "fs_gesture". A single registered receiver is kept in a static field.
 * register first unregisters any previous receiver, so repeated calls never leave two registered.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;

import app.cta.ReceiverRegistrar;

public class HomeWatcherRecevier extends BroadcastReceiver {
    private static HomeWatcherRecevier instance;

    public static void register(Context context) {
        if (context == null) {
            Logger.e("register receive error, context is null");
            return;
        }
        unregister(context);
        instance = new HomeWatcherRecevier();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        ReceiverRegistrar.register(context, instance, intentFilter);
    }

    public static void unregister(Context context) {
        if (context == null) {
            Logger.e("unregisterReceiver receive error, context is null");
            return;
        }
        HomeWatcherRecevier homeWatcherRecevier = instance;
        if (homeWatcherRecevier == null) {
            return;
        }
        try {
            context.unregisterReceiver(homeWatcherRecevier);
        } catch (Exception e) {
            Logger.e("HomeWatcherRecevier unregisterReceiver error : " + e.getMessage());
        }
        // The field is cleared even when unregistering threw, so the next register starts fresh.
        instance = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String stringExtra = intent.getStringExtra("reason");
        Logger.d("HomeWatcher" + action + "------" + stringExtra);
        // A broadcast without a reason extra is ignored.
        if (stringExtra == null) {
            return;
        }
        if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            if (stringExtra.equals("homekey") || stringExtra.equals("fs_gesture")) {
                AiCallState.INSTANCE.setInSpeechMode(true);
                return;
            }
            stringExtra.equals("recentapps");
        }
    }
}
