/*
 * Bridges the in-call service's call events to one PhoneStateListener callback object for the
 * call-screen feature. setPhoneStateListener stores the callback and registers a single
 * InCallAiServiceImpl.CallListener. That listener forwards added and removed calls, reports idle
 * once the service holds no calls, and follows a three-party call through ringing, dialing, answer
 * and disconnect. cleanListen undoes the registration and drops the TelephonyManager, after which
 * getPhoneState reports -1. endCall is static and hangs up the call held in CallScreenState
 * whether or not anything is registered.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.telecom.Call;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.incall.CheckNullResultException;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.CallScreenState;
import com.xiaomi.aiasst.service.aicall.threePartyCall.ThreePartyCall;

import java.util.ArrayList;

public final class CallScreenPhoneStateListenUtils {
    private TelephonyManager mTelephonyManager;
    /**
     * Read each time an event fires, so replacing it through setPhoneStateListener redirects later
     * events without registering again. A null value silences all events.
     */
    private PhoneStateListener listener;
    /**
     * Non-null only while registered with the in-call service. listen uses it to refuse a second
     * registration, and cleanListen clears it.
     */
    private InCallAiServiceImpl.CallListener inCallServiceListener;

    public CallScreenPhoneStateListenUtils(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setPhoneStateListener(PhoneStateListener listener) {
        this.listener = listener;
        listen();
    }

    /**
     * Registers only while no listener is held, so repeated setPhoneStateListener calls just swap
     * the callback.
     */
    private void listen() {
        if (inCallServiceListener != null) {
            Logger.w("already listening inCallService state");
            return;
        }
        InCallAiServiceImpl ins;
        try {
            ins = InCallAiServiceImpl.getIns();
        } catch (CheckNullResultException e) {
            // When the in-call service instance is not available, nothing is registered and the
            // field stays null, so a later setPhoneStateListener call tries again.
            return;
        }

        inCallServiceListener = new InCallAiServiceImpl.CallListener() {
            @Override
            public void onCallAdded2(InCallAiServiceImpl inCallAiService, Call call, ArrayList callList, ArrayList finishedList) {
                if (listener != null) {
                    listener.onCallAdded(call);
                }
                // Three-party handling runs after the plain added event, so the receiver sees
                // onCallAdded before any three-party callback.
                if (ThreePartyCall.isThreePartyCalling()) {
                    handleThreePartyCall();
                }
            }

            private void handleThreePartyCall() {
                Call threePartyCall = ThreePartyCall.getThreePartyCall();
                if (threePartyCall == null) {
                    return;
                }

                // The state is sampled once, at the moment the call is added. Ringing maps to
                // onThreePartyCallRing, and dialing or connecting maps to onThreePartyCallDialing.
                // Other states fire nothing until the callback below sees a change.
                if (threePartyCall.getState() == Call.STATE_RINGING && listener != null) {
                    listener.onThreePartyCallRing();
                }
                if ((threePartyCall.getState() == Call.STATE_DIALING || threePartyCall.getState() == Call.STATE_CONNECTING) && listener != null) {
                    listener.onThreePartyCallDialing();
                }
                threePartyCall.registerCallback(new Call.Callback() {
                    @Override
                    public void onStateChanged(Call call, int state) {
                        if (state == Call.STATE_ACTIVE) {
                            if (listener != null) {
                                listener.onAnswerThreePartyCall();
                            }
                        } else if (state == Call.STATE_DISCONNECTED) {
                            if (listener != null) {
                                listener.onThreePartyCallDisconnect();
                            }
                            // The callback unregisters itself on disconnect, so no later state of
                            // this call is reported.
                            threePartyCall.unregisterCallback(this);
                        }
                    }
                });
            }

            @Override
            public void onCallRemoved2(InCallAiServiceImpl inCallAiService, Call call, ArrayList callList, ArrayList finishedList) {
                if (listener != null) {
                    listener.onCallRemoved(call);
                }
                // Checks the service's live call list rather than the callList argument.
                if (inCallAiService.getCallList().isEmpty() && listener != null) {
                    listener.onIdle();
                }
                // Reports the three-party call ending when exactly one call finished while the
                // list argument still holds two, for example finishedList of size 1 and callList
                // of size 2. Other sizes, or either list being null, fire nothing here.
                if (finishedList != null && callList != null && finishedList.size() == 1 && callList.size() == 2) {
                    if (listener != null) {
                        listener.onThreePartyCallDisconnect();
                    }
                }
            }
        };
        ins.addListener(inCallServiceListener);
    }

    public static void endCall(Context c) {
        // Marks the hang-up in the shared call-screen state before disconnecting. The mark is
        // added even when there is no current call.
        CallScreenState.INSTANCE.addState("hang_up");
        final Call call = CallScreenState.INSTANCE.getCurrentCall();
        if (call != null) {
            Logger.i("endCall(), disconnect by Call api");
            call.disconnect();
        } else {
            Logger.e("end call failed!! because current call is null ");
        }
    }

    public void cleanListen() {
        // After this, getPhoneState returns -1 for the rest of this object's life, since only the
        // constructor sets the manager.
        if (mTelephonyManager != null) {
            mTelephonyManager = null;
        }
        // A missing service instance means nothing is registered there, so the exception is
        // ignored. The field is still cleared so that listen can register anew.
        try {
            InCallAiServiceImpl.getIns().removeListener(inCallServiceListener);
        } catch (CheckNullResultException ignore) {

        }
        inCallServiceListener = null;
    }

    /**
     * Returns TelephonyManager's call-state constant, or -1 once cleanListen has run.
     */
    public int getPhoneState() {
        if (mTelephonyManager != null) {
            return mTelephonyManager.getCallState();
        }
        return -1;
    }

    /**
     * Every event has an empty default body, so a subclass overrides only the events it needs.
     */
    public static abstract class PhoneStateListener {

        public void onCallAdded(Call call) {

        }

        public void onCallRemoved(Call call) {

        }

        public void onIdle() {

        }


        public void onThreePartyCallRing() {

        }

        public void onAnswerThreePartyCall() {

        }

        public void onThreePartyCallDisconnect() {

        }

        public void onThreePartyCallDialing() {
        }
    }
}
