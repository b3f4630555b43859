package com.xiaomi.aiasst.service.aicall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.CallAudioState;

import com.xiaomi.aiassistant.common.util.Logger;

import app.AppBootstrap;
import app.cta.ReceiverRegistrar;

public class SpeakerphoneManager {
    private static final Uri INCALL_URI = Uri.parse("content://incallprovider");
    /**
     * Strictly above Q, so API 30 and later take the provider path while Q itself uses
     * setSpeakerphoneOn.
     */
    private static final boolean IS_ABOVE_Q = (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q);

    private SpeakerReceiver receiver;

    /**
     * Volatile so isSpeakerOn sees the value last stored by updateSpeakerState, whichever thread
     * reads it.
     */
    private volatile boolean speakerOn;
    private SpeakerStateListener listener;

    private SpeakerphoneManager() {
    }

    /**
     * Static accessor the nested receiver uses to reach the singleton's listener.
     */
    static SpeakerStateListener getListener(SpeakerphoneManager manager) {
        return manager.listener;
    }

    public static SpeakerphoneManager getInstance() {
        return SpeakerphoneManager.InstanceHolder.getInstance();
    }

    private static final class SpeakerReceiver extends BroadcastReceiver {
        private final String action;

        SpeakerReceiver(String action) {
            this.action = action;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's contents are ignored and the state is re-read from AudioManager;
            // nothing happens until a listener has been set.
            if (getListener(SpeakerphoneManager.getInstance()) != null) {
                boolean newSpeakerOn = SpeakerphoneManager.getInstance().updateSpeakerState();
                getListener(SpeakerphoneManager.getInstance()).onSpeakerStateChanged(newSpeakerOn);
            }

        }
    }

    public static void switchToInCallMode() {
        AudioManager audioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        Logger.d("BGSSETTING switchAudioModeInCall");
        if (audioManager != null) {
            if (IS_ABOVE_Q) {
                setAudioRoute(false);
            } else {
                // On Q and below setAudioRoute sends nothing, so setSpeakerphoneOn(false) is what
                // switches the audio here.
                setAudioRoute(false);
                audioManager.setSpeakerphoneOn(false);
            }
        }
        Logger.d("SpeakerphoneOnstatus " + "switchAudioModeInCall and greater than android q:" + IS_ABOVE_Q);
    }

    public static void switchToNormalMode() {
        AudioManager audioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        Logger.d("BGSSETTING switchAudioModeNormal");
        if (audioManager != null) {
            if (IS_ABOVE_Q) {
                setAudioRoute(true);
            } else {
                audioManager.setSpeakerphoneOn(true);
                setAudioRoute(true);
            }
            Logger.d("SpeakerphoneOn" + " switchAudioModeNormal greater than android q :" + IS_ABOVE_Q);
        }
    }

    private static void setAudioRoute(boolean isSpeaker) {
        Bundle route = new Bundle();
        // Speaker mode asks for the speaker route. Otherwise Bluetooth is chosen when
        // CallHornPlayer reports a connected headset, and the wired-or-earpiece route when it does
        // not.
        if (isSpeaker) {
            route.putInt("audioRoute", CallAudioState.ROUTE_SPEAKER);
        } else {
            boolean isBluetoothHeadsetConnected = CallHornPlayer.getInstance().isBluetoothHeadsetConnected();
            if (isBluetoothHeadsetConnected) {
                route.putInt("audioRoute", CallAudioState.ROUTE_BLUETOOTH);
            } else {
                route.putInt("audioRoute", CallAudioState.ROUTE_WIRED_OR_EARPIECE);
            }
        }
        // Errors from the provider call are logged and swallowed, so the caller is not told when a
        // route change fails.
        try {
            if (IS_ABOVE_Q) {
                AppBootstrap.getAppContext().getContentResolver().call(INCALL_URI, "setAudioRoute", null, route);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        Logger.d("callHorn-Play-Thread::syncInCallUi is：" + isSpeaker);
    }

    public boolean isSpeakerOn() {
        return this.speakerOn;
    }

    public void registerReceiver() {
        Logger.i("registerSpeakerphoneReceiver");

        // Repeated calls register only once while a receiver is held.
        if (receiver == null) {
            receiver = new SpeakerReceiver("android.media.action.SPEAKERPHONE_STATE_CHANGED");
            IntentFilter iFilter = new IntentFilter("android.media.action.SPEAKERPHONE_STATE_CHANGED");
            ReceiverRegistrar.register(AppBootstrap.getAppContext(), receiver, iFilter);
        }
    }

    public void setListener(SpeakerStateListener listener) {
        // Null is ignored, so the listener can be cleared only through unregisterReceiver2.
        if (listener != null) {
            this.listener = listener;
        }

    }

    public void unregisterReceiver2() {
        Logger.i("unregisterSpeakerphoneReceiver");

        if (receiver != null) {
            AppBootstrap.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }

        if (listener != null) {
            listener = null;
        }

    }

    /**
     * Stores the fresh value in speakerOn before returning it, so isSpeakerOn and the listener see
     * the same state.
     */
    public boolean updateSpeakerState() {
        AudioManager am = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        boolean bOn = am.isSpeakerphoneOn();
        Logger.i("callHorn-Play-Thread::updateSpeakerphoneOnstatus is:" + bOn + " " + "updateSpeakerphoneOnstatus before:" + speakerOn);
        speakerOn = bOn;
        return bOn;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private abstract static class InstanceHolder {
        private static final SpeakerphoneManager INSTANCE = new SpeakerphoneManager();

        static SpeakerphoneManager getInstance() {
            return INSTANCE;
        }
    }

    public interface SpeakerStateListener {
        void onSpeakerStateChanged(boolean speakerOn);
    }
}
