/*
 * Turns the screen off while something covers the proximity sensor, between a register call and an
 * unregister call. setRegisterSensorListener only acts when the device's proximity-sensor setting
 * is on. It then creates a PROXIMITY_SCREEN_OFF_WAKE_LOCK and a proximity listener that acquires
 * the lock on a reading of 0 and releases it on any other reading. unRegisterSensorListener
 * unregisters the listener and releases and drops the lock, so a later register starts afresh. The
 * three fields are shared by both methods and the listener.
 */
package com.xiaomi.aiassistant.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.provider.MiuiSettings;

public class WakeLockSensorHelper {
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;


    /**
     * wakelock sensor register
     */
    @SuppressLint("InvalidWakeLockTag")
    public void setRegisterSensorListener(Context context) {
        Logger.d("setRegisterSensorListene sensorManager --" + (sensorManager != null));
        // A non-null listener marks the helper as registered, so a second call without
        // unregistering only logs.
        if (sensorEventListener == null) {
            if (!isEllipticProximity(context)) {
                Logger.d("no_mind_touch closed");
                return;
            }

            PowerManager pmw = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pmw.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "TAG");

            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (null != event.values) {
                        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

                            if (wakeLock == null) {
                                Logger.d("wakeLock now is Null please check it");
                                return;
                            }

                            // A reading of 0.0 means something is near. Acquiring only when not
                            // held avoids stacking references on the reference-counted lock.
                            if (event.values[0] == 0.0) {
                                Logger.d("hands up");

                                if (!wakeLock.isHeld()) {
                                    wakeLock.acquire();
                                }
                            } else {
                                Logger.d("far always phone");

                                if (wakeLock.isHeld()) {
                                    // Switching off reference counting makes this single release
                                    // drop the lock fully, however many times it was acquired.
                                    wakeLock.setReferenceCounted(false);
                                    wakeLock.release();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }
            };
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Logger.d("already register sensorListener");
        }

    }

    /**
     * unregister sensor
     */
    public void unRegisterSensorListener() {
        Logger.d("at now to unRegisterSensorListener");

        // The listener is cleared only together with sensorManager, since register always sets
        // both.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
            sensorEventListener = null;
        }

        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Nulling the lock makes any late sensor event hit the null check in onSensorChanged
            // and return.
            wakeLock = null;
        }
    }


    /**
     * Whether the proximity sensor setting is switched on
     */
    public static boolean isEllipticProximity(Context context) {
        return MiuiSettings.Telephony.isProximitySensorEnable(context.getContentResolver());
    }

}
