/*
 * Routes call audio to a Bluetooth SCO device through AudioManager's communication-device API,
 * added in API level 31. startSco selects an available device of type TYPE_BLUETOOTH_SCO. It
 * returns false when there is none or when the system rejects the selection. stopSco clears
 * whatever communication device is selected.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.List;

public class ScoHelper {
    private final AudioManager audioManager;

    public ScoHelper(AudioManager manager) {
        this.audioManager = manager;
    }

    private AudioDeviceInfo findScoDevice() {
        // Only the first SCO entry in the returned list is used.
        List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
        for (AudioDeviceInfo device : devices) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                Logger.i("ScoHelper findScoDevice: found SCO device");
                return device;
            }
        }
        Logger.w("ScoHelper findScoDevice: no SCO device found");
        return null;
    }

    public boolean startSco() {
        AudioDeviceInfo scoDevice = findScoDevice();
        if (scoDevice == null) {
            Logger.w("ScoHelper startSco: SCO device not found");
            return false;
        }
        boolean result = audioManager.setCommunicationDevice(scoDevice);
        Logger.i("ScoHelper startSco: result=" + result);
        return result;
    }

    public void stopSco() {
        audioManager.clearCommunicationDevice();
        Logger.i("ScoHelper stopSco: clearCommunicationDevice called");
    }
}
