/*
 * Handles outgoing-call and phone-state broadcasts to drive the AI call features. For an outgoing
 * call, and again when a call rings, it shows the floating entry view unless in-call AI is
 * enabled, a call is active, or a call is already in progress after service. While ringing it
 * clears the privacy cache when privacy is on and registers the call-log observer; offhook and
 * idle shut down the auto-pickup manager, and idle also turns recording off and hides the floating
 * view. Both dialing and ringing are reported to stats only when AI call is supported.
 */
package com.xiaomi.aiasst.service.receiver;

import settings.SettingsStore;

import app.AppBootstrap;

import aicall.state.StatsReporterHolder;

import device.InCallLauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.utils.CallLogMonitor;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

import aicall.voice.AutoPickupManager2;

import com.xiaomi.aiasst.service.aicall.provider.AICallAvailableUtil;

import call.CallUtil;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            Logger.w("PhoneBroadcastReceiver intent is null");
            return;
        }
        final String action = intent.getAction();
        Logger.i("PhoneBroadcastReceiver action:" + action);

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            Logger.d("PhoneBroadcastReceiver ACTION_NEW_OUTGOING_CALL");
            // All three conditions must be false for the floating view to show. If any one holds,
            // only a warning is logged.
            if (!InCallLauncher.isInCallAiEnabled() && !CallUtil.isCallActive() && !CallStateTracker.instance.isCallingAfterService()) {
                String fromTag = "com.xiaomi.aiasst.service.use_ai_call_dial";
                MIUI11CallScreenEntranceService.showFloatView(AppBootstrap.getAppContext(), fromTag);
            } else {
                Logger.w("hasInCallPlace");
            }
            if (AICallAvailableUtil.isSupportAiCall()) {
                StatsReporterHolder.getInstance().reportDialing();
            }

            // The state extra is only logged for outgoing calls. The return keeps this broadcast
            // from reaching the phone-state handler.
            final String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Logger.d("callState : " + callState);
            return;
        }
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            handlePhoneState(context, intent);
        }
    }


    private void handlePhoneState(Context context, Intent intent) {
        final String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Logger.d("callState : " + callState);
        // A missing or empty state ends handling without changing anything.
        if (TextUtils.isEmpty(callState)) {
            Logger.w("callState is null");
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
            // Privacy defaults to false when unset, so the cache is cleared only when privacy was
            // explicitly turned on.
            if (SettingsSp.ins().getPrivacy(false)) {
                SettingsStore.instance.clearPrivacyCache(null);
            }

            if (AICallAvailableUtil.isSupportAiCall()) {
                StatsReporterHolder.getInstance().reportRinging();
            }

            Logger.d("PhoneBroadcastReceiver EXTRA_STATE_RINGING");
            // The call-log observer is registered on every ringing event, before the entry view
            // decision.
            CallLogMonitor.getInstance().registerCallLogObserver(context);
            // The same mute-related call runs on both ringing and offhook.
            CallScreenAudioManager.getIns().setMTKMuteMicRebuild();
            if (!InCallLauncher.isInCallAiEnabled() && !CallUtil.isCallActive() && !CallStateTracker.instance.isCallingAfterService()) {
                String fromTag = "com.xiaomi.aiasst.service.use_ai_call";
                MIUI11CallScreenEntranceService.showFloatView(AppBootstrap.getAppContext(), fromTag);
            } else {
                Logger.w("hasInCallPlace");
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(callState)) {
            Logger.d("PhoneBroadcastReceiver EXTRA_STATE_OFFHOOK");
            CallScreenAudioManager.getIns().setMTKMuteMicRebuild();
            // Auto-pickup is destroyed both when the call goes offhook and when it returns to
            // idle. A call that is answered and one that ends unanswered both reach this cleanup.
            AutoPickupManager2.getInstance().destroy();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
            Logger.i("CALL_STATE_IDLE from BroadcastReceiver");
            TelephonyUtil.onCallIdle2();
            // Recording is turned off before the floating view is dismissed and auto-pickup is
            // destroyed.
            AiCallStateHolder.instance.setRecordingEnabled(false);
            MIUI11CallScreenEntranceService.dismissFloatView(context);
            AutoPickupManager2.getInstance().destroy();

        }
    }
}
