/*
 * Answers one yes/no question from the default Bluetooth adapter.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.xiaomi.aiassistant.common.util.Logger;

/**
 * Headset state for the old advanced settings screen's headset row.
 */
public final class BluetoothUtil {
    private BluetoothUtil() {
    }

    /**
     * True while a headset is connected and one of the paired devices is named AirPods. Without
     * Bluetooth, or without the permission to read it, this is false.
     */
    public static boolean isAirPodsConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        try {
            // Only the headset profile's state is checked; other profiles are not looked at.
            if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED) {
                return false;
            }
            // The name test runs over every bonded device, not only the connected one, so any
            // connected headset plus a bonded device with a matching name gives true; the match is
            // case-sensitive.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                String name = device.getName();
                if (name != null && name.contains("AirPods")) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            // The exception is logged and the method falls through to false.
            Logger.w("no bluetooth permission: " + e.getMessage());
        }
        return false;
    }
}
