/*
 * Forwards call events from InCallAiServiceImpl to a CallStateListener. setListener stores the
 * listener and registers one service callback, and release removes it. When a call is added while
 * another is active, a Call.Callback on the new call reports ringing, dialing, active and ended
 * states. Callbacks read the listener field at event time, so setting a new listener redirects
 * later events. getCallState asks the TelephonyManager and returns -1 after release.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.os.Build;
import android.telecom.Call;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;

import device.AiCallException;

import call.CallUtil;

import java.util.ArrayList;

public final class InCallStateWatcher {
    private CallStateListener listener;
    private InCallAiServiceImpl.CallListener inCallCallback;
    private TelephonyManager telephonyManager;

    public InCallStateWatcher(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
    }

    /**
     * Logs "hang_up" to the tracker, then disconnects the tracker's current call. This happens
     * only when both that call and the service's first call are present.
     */
    public static void endCall() {
        CallStateTracker tracker = CallStateTracker.INSTANCE;
        tracker.recordState("hang_up");
        Call call = tracker.getCurrentCall();
        Call primaryCall = InCallAiServiceImpl.getFirstCall();
        if (call != null && primaryCall != null) {
            Logger.i("endCall(), disconnect by Call api");
            call.disconnect();
        } else {
            Logger.e("endCall() failed!! because current call is null ");
        }
    }

    /**
     * The callback is created only once. Later setListener calls only swap the listener.
     */
    private void listenInCallService() {
        if (this.inCallCallback != null) {
            Logger.w("already listening inCallService state");
            return;
        }
        this.inCallCallback = new InCallAiServiceImpl.CallListener() {

            @Override
            public void onCallAdded2(InCallAiServiceImpl inCallAiService, Call newCall, ArrayList calls, ArrayList oldCalls) {
                notifyCallAdded(newCall);
            }

            @Override
            public void onCallRemoved2(InCallAiServiceImpl inCallAiService, Call call, ArrayList calls, ArrayList oldCalls) {
                handleCallsChanged(inCallAiService, call, calls, oldCalls);
            }

            private void notifyCallAdded(Call call) {
                if (listener != null) {
                    listener.onCallAdded(call);
                }
                // Per-call state is watched only when a call was already active as this one was
                // added.
                if (CallUtil.isCallActive()) {
                    watchCallState(call);
                }
            }

            // Watches the call added beside the active one; on disconnect the callback removes
            // itself.
            private void watchCallState(final Call currentCall) {
                if (currentCall == null) {
                    return;
                }
                currentCall.registerCallback(new Call.Callback() {
                    @Override
                    public void onStateChanged(Call call, int state) {
                        if (state == Call.STATE_ACTIVE && listener != null) {
                            listener.onCallActive();
                        } else if (state == Call.STATE_DISCONNECTED) {
                            if (listener != null) {
                                listener.onCallEnded();
                            }
                            currentCall.unregisterCallback(this);
                        }
                    }
                });
                if (listener == null) {
                    return;
                }
                Call.Details details = currentCall.getDetails();
                if (details == null) {
                    return;
                }
                // Details.getState is used from API 31 on, and Call.getState before that.
                int state = Build.VERSION.SDK_INT >= 31 ? details.getState() : currentCall.getState();
                // State 2 is Call.STATE_RINGING. States 1 and 9 are STATE_DIALING and
                // STATE_CONNECTING.
                if (state == 2) {
                    listener.onCallRinging();
                }
                if (state == 1 || state == 9) {
                    listener.onCallDialing();
                }
            }

            private void handleCallsChanged(InCallAiServiceImpl inCallAiService, Call call, ArrayList calls, ArrayList oldCalls) {
                if (listener == null) {
                    return;
                }
                listener.onCallRemoved(call);
                // onCallListChanged fires only once the service holds no calls.
                if (inCallAiService.getCalls().isEmpty()) {
                    listener.onCallListChanged();
                }
                // onCallEnded fires here only when calls has exactly 2 entries and oldCalls has
                // exactly 1.
                if (calls == null || oldCalls == null || oldCalls.size() != 1 || calls.size() != 2) {
                    return;
                }
                listener.onCallEnded();
            }
        };
        try {
            InCallAiServiceImpl.getInstance().addListener(this.inCallCallback);
        } catch (AiCallException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (this.telephonyManager != null) {
            this.telephonyManager = null;
        }
        try {
            InCallAiServiceImpl.getInstance().removeListener(this.inCallCallback);
        } catch (AiCallException e) {
            // ignored
        }
        this.inCallCallback = null;
    }

    /**
     * Returns a TelephonyManager call state, or -1 once release has dropped the manager.
     */
    public int getCallState() {
        TelephonyManager manager = this.telephonyManager;
        if (manager != null) {
            return manager.getCallState();
        }
        return -1;
    }

    public void setListener(CallStateListener callStateListener) {
        this.listener = callStateListener;
        listenInCallService();
    }

    public abstract static class CallStateListener {
        public void onCallAdded(Call call) {}

        public abstract void onCallActive();

        public abstract void onCallRemoved(Call call);

        public abstract void onCallListChanged();

        public abstract void onCallRinging();

        public abstract void onCallEnded();

        public abstract void onCallDialing();
    }
}
