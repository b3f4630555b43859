/*
 * Broadcast receiver that merges two sources, wired plug intents and Bluetooth headset connection
 * changes, into one boolean callback. Call setHeadSetStatusListener before register, because
 * events that arrive with no listener are dropped rather than queued. Call unregister to undo
 * register; it only logs if the receiver was never registered.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.xiaomi.aiassistant.common.util.Logger;

import app.cta.ReceiverRegistrar;

/**
 * Reports wired headset plugs and Bluetooth headset connections to HeadSetUtils: true when a
 * headset comes in, false when it goes. The sticky plug state sent on registering is skipped.
 */
public class HeadSetReceiver extends BroadcastReceiver {
    private HeadSetStatusListener listener;

    public void setHeadSetStatusListener(HeadSetStatusListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        ReceiverRegistrar.register(context, this, filter);
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || isInitialStickyBroadcast()) {
            return;
        }
        if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The plug extra "state" is 1 when plugged in. A missing extra defaults to 0, which
            // reports unplugged.
            listener.onHeadSetStatusChanged(intent.getIntExtra("state", 0) == 1);
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            // The CONNECTING and DISCONNECTING states are ignored, so the listener sees only
            // settled transitions. A missing extra defaults to DISCONNECTED and reports false.
            if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED) {
                listener.onHeadSetStatusChanged(state == BluetoothProfile.STATE_CONNECTED);
            }
        }
    }

    public interface HeadSetStatusListener {
        void onHeadSetStatusChanged(boolean isHeadSetStatusIn);
    }
}
