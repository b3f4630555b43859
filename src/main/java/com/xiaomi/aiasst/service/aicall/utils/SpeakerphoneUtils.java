/*
 * Tracks and switches the speakerphone for the app through a single shared instance. Above Android
 * Q, switching asks the in-call content provider to set an audio route; on older versions,
 * AudioManager is toggled directly. Reading the route back also goes through the provider. A
 * receiver for speakerphone state broadcasts reloads the cached flag from AudioManager and passes
 * it to the one registered listener. Callers register the receiver, set the listener, and later
 * unregister both together.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;

public class SpeakerphoneUtils {
    /**
     * Routes are single bits: earpiece 1, bluetooth 2, wired headset 4, speaker 8. ROUTE_ALL is
     * therefore 15 and ROUTE_WIRED_OR_EARPIECE is 5.
     */
    private static final int ROUTE_EARPIECE = 1;
    public static final int ROUTE_BLUETOOTH = 2;
    public static final int ROUTE_WIRED_HEADSET = 4;
    private static final int ROUTE_SPEAKER = 8;
    private static final int ROUTE_ALL = ROUTE_SPEAKER | ROUTE_WIRED_HEADSET | ROUTE_EARPIECE | ROUTE_BLUETOOTH;
    public static final int ROUTE_WIRED_OR_EARPIECE = ROUTE_WIRED_HEADSET | ROUTE_EARPIECE;

    private static final String AUTHORITY = "incallprovider";
    private static final String METHOD_SET_AUDIO_ROUTE = "setAudioRoute";
    private static final String METHOD_GET_AUDIO_ROUTE = "getAudioRoute";
    private static final Uri SYNC_URI = Uri.parse("content://" + AUTHORITY);
    private static final Uri AUDIO_CHANGE_URI = Uri.parse("content://" + AUTHORITY + "/audio_change");
    private static final int AUTHORITY_MESSAGE = 0x234;
    /**
     * True only for SDK levels strictly above Q (29).
     */
    private static boolean GREATER_THAN_ANDROID_Q = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;

    /**
     * Written only by updateSpeakerphoneOnstatus; volatile so that getSpeakerphoneOnStatus called
     * on another thread sees the latest value.
     */
    private volatile boolean speakerphoneOn;
    private SpeakerphoneStatusReceiver receiver;
    private SpeakerphoneOnstatusChangeListener callback;
    private ContentResolver contentResolver;
    private ContentObserver contentObserver;
    /**
     * Built without an explicit looper, so it uses the looper of the thread that first loads the
     * singleton. A message with AUTHORITY_MESSAGE reads the route from the provider and tells the
     * listener whether it is the speaker.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == AUTHORITY_MESSAGE) {
                if (callback != null && GREATER_THAN_ANDROID_Q) {
                    callback.changeStatus(getInCallUiState());
                }
            }
            return false;
        }
    });

    private static final class SpeakerphoneStatusReceiver extends BroadcastReceiver {
        private final String mAction;

        SpeakerphoneStatusReceiver(String action) {
            mAction = action;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through the singleton, so the flag is reloaded from AudioManager and cached
            // before the listener sees it; with no listener set, the broadcast is ignored.
            if (SpeakerphoneUtils.ins().callback != null) {
                SpeakerphoneUtils.ins().callback.changeStatus(SpeakerphoneUtils.ins().updateSpeakerphoneOnstatus());
            }
        }
    }

    private static class SingletonHolder {
        private static final SpeakerphoneUtils INSTANCE = new SpeakerphoneUtils();
    }

    private SpeakerphoneUtils() {
    }

    public static SpeakerphoneUtils ins() {
        return SingletonHolder.INSTANCE;
    }

    public boolean getSpeakerphoneOnStatus() {
        return this.speakerphoneOn;
    }

    public interface SpeakerphoneOnstatusChangeListener {
        void changeStatus(boolean on);
    }

    /**
     * On newer versions the provider request alone turns the speaker on. On older ones
     * AudioManager is switched, and syncInCallUi then only logs, because its provider call is
     * gated on the same version check.
     */
    public static void switchAudioModeNormal() {
        AudioManager audioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
        Logger.d("BGSSETTING switchAudioModeNormal");
        if (audioManager != null) {
            if (GREATER_THAN_ANDROID_Q) {
                syncInCallUi(true);
            } else {
                audioManager.setSpeakerphoneOn(true);
                syncInCallUi(true);
            }
            Logger.d("SpeakerphoneOn switchAudioModeNormal greater than android q :" + GREATER_THAN_ANDROID_Q);
        }
    }


    /**
     * On older versions the steps run in reverse order compared with switchAudioModeNormal, but
     * syncInCallUi still only logs there.
     */
    public static void switchAudioModeInCall() {
        AudioManager audioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
        Logger.d("BGSSETTING switchAudioModeInCall");
        if (audioManager != null) {
            if (GREATER_THAN_ANDROID_Q) {
                syncInCallUi(false);
            } else {
                syncInCallUi(false);
                audioManager.setSpeakerphoneOn(false);
            }
        }
        Logger.d("SpeakerphoneOnstatus switchAudioModeInCall and greater than android q:" + GREATER_THAN_ANDROID_Q);
    }

    /**
     * Also drops the listener; this is the only way to clear it, since the setter ignores null.
     */
    public void unRegisteSpeakerphoneReceiver() {
        Logger.i("registeSpeakerphoneReceiver un ");
        if (receiver != null) {
            AiCallApp.getApplication().unregisterReceiver(receiver);
            receiver = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Repeated calls while a receiver is registered do nothing, so the broadcast is never
     * delivered twice.
     */
    public void registeSpeakerphoneReceiver() {
        Logger.i("registeSpeakerphoneReceiver");
        if (receiver == null) {
            receiver = new SpeakerphoneStatusReceiver("android.media.action.SPEAKERPHONE_STATE_CHANGED");
            AiCallApp.getApplication().registerReceiver(receiver, new IntentFilter("android.media.action.SPEAKERPHONE_STATE_CHANGED"));
        }
    }

    public void setSpeakerphoneOnstatusChangeListener(SpeakerphoneOnstatusChangeListener listener) {
        if (listener != null) {
            callback = listener;
        }
    }

    /**
     * Reads the live value from AudioManager, caches it in speakerphoneOn and returns it.
     */
    public boolean updateSpeakerphoneOnstatus() {
        AudioManager audioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
        boolean flag = audioManager.isSpeakerphoneOn();
        Logger.i("callHorn-Play-Thread::updateSpeakerphoneOnstatus is：" + flag + " updateSpeakerphoneOnstatus befor " + speakerphoneOn);
        speakerphoneOn = flag;
        return flag;
    }

    /**
     * Example: with inHands false and a bluetooth headset connected, route 2 is sent; without one,
     * route 5 is sent. Provider failures are logged and swallowed.
     */
    private static void syncInCallUi(boolean inHands) {
        Bundle bundle = new Bundle();
        if (inHands) {
            bundle.putInt("audioRoute", ROUTE_SPEAKER);
        } else {
            if (HeadSetUtils.ins().isBluetoothHeadsetConnected()) {
                bundle.putInt("audioRoute", ROUTE_BLUETOOTH);
            } else {
                bundle.putInt("audioRoute", ROUTE_WIRED_OR_EARPIECE);
            }
        }
        try {
            if (SpeakerphoneUtils.GREATER_THAN_ANDROID_Q) {
                AiCallApp.getApplication().getContentResolver().call(SYNC_URI, METHOD_SET_AUDIO_ROUTE, null, bundle);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        Logger.d("callHorn-Play-Thread::syncInCallUi is：" + inHands);
    }

    /**
     * Any failure, including a null bundle from the provider, leaves state at 0 and yields false.
     * Only a route of exactly 8 counts as speaker, so a value combining bits reads as not speaker.
     */
    private static boolean getInCallUiState() {
        int state = 0;
        try {
            Bundle result = AiCallApp.getApplication().getContentResolver().call(SYNC_URI, METHOD_GET_AUDIO_ROUTE, null, null);
            state = result.getInt("audioRoute");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.w("getInCallUiState is : " + state);
        return state == ROUTE_SPEAKER;
    }
}
