/*
 * Singleton that tracks the microphone mute state. registerMicReceiver registers one receiver for
 * mute-change broadcasts. On each broadcast the receiver re-reads AudioManager.isMicrophoneMute,
 * stores the value and passes it to the callback set with setCallback. unregisterMicReceiver
 * unregisters and also drops the callback, so setCallback must be called again after any later
 * re-registration. isMirrorCallRelayActive is a separate read of a global setting.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;

import com.xiaomi.aiassistant.common.util.Logger;

import app.AppBootstrap;
import app.cta.ReceiverRegistrar;

/**
 * 监听麦克风静音状态
 * <p>
 * 使用方法：
 * <p>
 * 1、实现MicMuteListener接口，用于获取静音状态的结果回调
 * <p>
 * 2、registerMicReceiver，注册广播接收者，用于监听静音状态的变化，MicMuteListener接口会被触发。
 */
public class MicMuteMonitor {

    public static MicMuteMonitor getInstance() {
        return MicMuteMonitorHolder.get();
    }

    /**
     * Read by the receiver through getInstance; while it is null, broadcasts are ignored and
     * micMuted is not refreshed.
     */
    private MicMuteListener callback;
    /**
     * volatile, so a value written from the broadcast thread is visible to other threads.
     */
    volatile private boolean micMuted;

    private MicMuteReceiver micReceiver;


    public interface MicMuteListener {
        /**
         * 当麦克风静音状态发生变化时调用
         *
         * @param isMuted 麦克风是否处于静音状态
         */
        void onMicMuteChanged(boolean isMuted);
    }

    /**
     * 由调用者注册当麦克风静音状态发生变化时的回调
     *
     * @param callback MicMuteListener
     */
    public void setCallback(MicMuteListener callback) {
        // A null argument is ignored, so the callback can only be cleared by
        // unregisterMicReceiver.
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * 注册广播接收者，监听静音状态的变化。
     */
    public void registerMicReceiver() {
        Logger.i("registeMicPhoneReceiver");
        // A second call while a receiver is held registers nothing new.
        if (micReceiver == null) {
            micReceiver = new MicMuteReceiver(AudioManager.ACTION_MICROPHONE_MUTE_CHANGED);

            //实现接收广播条件过滤的操作
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_MICROPHONE_MUTE_CHANGED);

            // Registered on the application context, which unregisterMicReceiver also uses, so the
            // two calls must pair on that same context.
            ReceiverRegistrar.register(AppBootstrap.getAppContext(), micReceiver, intentFilter);
        }
    }

    /**
     * 调用registerMicReceiver后，取消注册广播接收者
     */
    public void unregisterMicReceiver() {
        Logger.i("unregisterMicPhoneReceiver");
        // Does nothing to the receiver when none is registered, so repeated calls do not throw
        // from unregisterReceiver.
        if (micReceiver != null) {
            AppBootstrap.getAppContext().unregisterReceiver(micReceiver);
            micReceiver = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * 更新并返回当前的静音状态
     *
     * @return 麦克风是否静音
     */
    public boolean updateMicMuteStatus() {
        // Always queries AudioManager directly and overwrites micMuted, returning the fresh value
        // rather than the cached one.
        AudioManager audioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        // 根据isMicrophoneMute的返回值更新状态
        boolean isMicrophoneMute = audioManager.isMicrophoneMute();
        Logger.i("updateMicPhoneOnstatus is：" + isMicrophoneMute + " updateMicPhoneOnstatus befor " + micMuted);
        micMuted = isMicrophoneMute;
        return isMicrophoneMute;
    }

    /**
     * 判断镜像通话relay是否处于激活状态
     */
    public boolean isMirrorCallRelayActive(Context context) {
        boolean isRelayActive = false;
        try {
            // getInt without a default throws when the setting is missing; that case is caught
            // below and yields false.
            int value = Settings.Global.getInt(context.getContentResolver(), "mirror_call_relay_active");
            // Only the exact value 1 means active; 0, 2 or any other value gives false.
            if (value == 1) {
                isRelayActive = true;
            } else {
                isRelayActive = false;
            }

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            isRelayActive = false;
        }
        Logger.d("isMirrorCallRelayActive : " + isRelayActive);

        return isRelayActive;
    }


    /**
     * The holder creates the instance once, on first getInstance, through class initialization.
     */
    private abstract static class MicMuteMonitorHolder {
        static MicMuteMonitor get() {
            return INSTANCE;
        }

        private static final MicMuteMonitor INSTANCE = new MicMuteMonitor();
    }

    private static final class MicMuteReceiver extends BroadcastReceiver {
        private final String action;

        MicMuteReceiver(String action) {
            this.action = action;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a callback, nothing is read or reported.
            if (MicMuteMonitor.getInstance().callback != null) {
                try {
                    // Only the mute-change action is handled; any other action is logged and
                    // ignored.
                    if (AudioManager.ACTION_MICROPHONE_MUTE_CHANGED.equals(intent.getAction())) {
                        MicMuteMonitor.getInstance().callback.onMicMuteChanged(MicMuteMonitor.getInstance().updateMicMuteStatus());
                    } else {
                        Logger.w("Received non-mute-change intent");
                    }
                } catch (Exception e) {
                    // Exceptions from the status read or the callback are logged here and not
                    // propagated to the broadcast system.
                    Logger.e("Received err", e);
                }

            }
        }
    }

}
