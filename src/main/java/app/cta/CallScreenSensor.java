/*
 * Keeps one shared instance that drives a proximity screen-off wake lock from proximity-sensor
 * readings: it acquires the lock when the reading is 0 and releases it otherwise. startListening
 * creates the handler, the wake lock and the listener, and a delayed task sets sensorReady after
 * one second; events that arrive before then are dropped. stopListening unregisters the listener,
 * releases and clears the lock, and cancels any pending ready task, so a later startListening
 * rebuilds everything from scratch.
 */
package app.cta;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;

public class CallScreenSensor {
    private PowerManager.WakeLock wakeLock;
    private SensorEventListener sensorListener;
    private Handler handler;
    /**
     * Gates event handling; only the delayed task from startListening sets it, and stopListening
     * clears it only when a handler exists.
     */
    private boolean sensorReady = false; // 传感器是否已经初始化完成

    private void markSensorReady() {
        this.sensorReady = true;
    }

    private void handleSensorEvent(SensorEvent event) {
        float[] values = event.values;
        if (values != null && (event.sensor.getType() == Sensor.TYPE_PROXIMITY)) {
            if (this.wakeLock == null) {
                Logger.d("wakeLock now is Null please check it");
                return;
            }
            // A reading of 0 is treated as near, so the lock is taken; any other value, for
            // example 5, goes to the else branch and releases it.
            if (values[0] == 0) {
                Logger.d("hands up");
                if (!this.wakeLock.isHeld()) {
                    this.wakeLock.acquire();
                }
            } else {
                Logger.d("far always phone");
                if (this.wakeLock.isHeld()) {
                    // With reference counting turned off, this single release drops the lock
                    // whatever the acquire count.
                    this.wakeLock.setReferenceCounted(false);  // 重置wakeLock
                    this.wakeLock.release();
                }

            }

        }
    }

    public void stopListening() {

        // Both being null means nothing is registered or held, so repeated calls return early.
        if ((sensorListener == null) && (wakeLock == null)) {
            Logger.i("already disableSensorListener");
            return;
        }
        Logger.d("disableSensorListener");
        Context context = CommonApp.getAppContext();

        if (sensorListener != null) {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sm.unregisterListener(sensorListener);
            sensorListener = null;
        }
        if (wakeLock != null) {
            if (wakeLock.isHeld()) { //判断是否持有该锁
                wakeLock.release();  // 释放该锁
            }
            wakeLock = null;
        }
        // Removing all callbacks cancels the one-second ready task if it has not fired yet, and
        // resetting sensorReady makes the next start wait again.
        if (handler != null) {
            sensorReady = false;
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void startListening() {
        Context context = CommonApp.getAppContext();

        // A non-null listener means listening has already started; returning here stops a second
        // wake lock and listener from being created.
        if (sensorListener != null) {
            Logger.d("already register sensorListener");
            return;
        }
        Logger.d("enableSensorListener");
        if (handler == null) {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one.
            handler = new Handler();
            handler.postDelayed(() -> markSensorReady(), 1000); // 1s 后开始处理传感器事件
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "CallScreen"); // 获取距离传感器熄屏锁
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE); // 获取传感器管理类
        Sensor proSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); // 根据默认的传感器类别返回一个具体的传感器
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (sensorReady) {
                    handleSensorEvent(event);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(sensorListener, proSensor, SensorManager.SENSOR_DELAY_NORMAL); // 注册传感器

    }

    /**
     * The holder class is initialised by the JVM on the first call, so the instance is created
     * lazily.
     */
    public static CallScreenSensor getInstance() {
        return InstanceHolder.get();
    }

    private abstract static class InstanceHolder {
        private static final CallScreenSensor INSTANCE = new CallScreenSensor();

        static CallScreenSensor get() {
            return INSTANCE;
        }
    }

    private CallScreenSensor() {
    }

}
