/*
 * Picks a TTS gain for the running device from a fixed table matched on Build.DEVICE and a minimum
 * build time. isGainDevice scans the table, stores the matched gain or the default -15 in a static
 * field, and reports whether a match was found. getDeviceGain only returns that stored value, so
 * it is 0 until isGainDevice has run.
 */
package com.xiaomi.aiasst.service.aicall.process.tts;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class TTSGainDeviceUtil {
    private final static int DEFAULT_DEVICES_GAIN = -15;
    private final static List<TtsGainDevice> devices = new ArrayList<>();
    private static int devicesGain;

    static {
        // A minimum build time of 0 lets every build of the named device match.
        devices.add(buildTTSGainDevice("alioth", 0L, -5));
        devices.add(buildTTSGainDevice("onc", 0L, 0));
    }


    private TTSGainDeviceUtil() {
    }

    private static TtsGainDevice buildTTSGainDevice(String devicesName, Long miniBuildTime, int gain) {
        TtsGainDevice ttsGainDevices = new TtsGainDevice();
        ttsGainDevices.setMiniBuildTime(miniBuildTime);
        ttsGainDevices.setDevicesName(devicesName);
        ttsGainDevices.setGain(gain);
        return ttsGainDevices;
    }

    public static int getDeviceGain() {
        return devicesGain;
    }

    public static boolean isGainDevice() {
        for (TtsGainDevice devices1 : devices) {
            // The first matching entry wins. On "alioth" the stored gain becomes -5, and on a
            // device not in the table it becomes -15.
            if (devices1.getDeviceName().equals(Build.DEVICE) && Build.TIME >= devices1.getMiniBuildTime()) {
                devicesGain = devices1.getGain();
                return true;
            }
        }
        devicesGain = DEFAULT_DEVICES_GAIN;
        return false;
    }

    private static class TtsGainDevice {
        private long miniBuildTime;
        private String devicesName;
        private int gain;

        public String getDeviceName() {
            return devicesName;
        }

        public int getGain() {
            return gain;
        }

        public long getMiniBuildTime() {
            return miniBuildTime;
        }

        public void setDevicesName(String devicesName) {
            this.devicesName = devicesName;
        }

        public void setGain(int gain) {
            this.gain = gain;
        }

        public void setMiniBuildTime(long miniBuildTime) {
            this.miniBuildTime = miniBuildTime;
        }

        @Override
        public String toString() {
            return "TTSGainDevices{" + "buildTime='" + miniBuildTime + '\'' +
                    "devicesName=" + devicesName + "\', " +
                    "gain='" + gain + '}';
        }
    }
}
