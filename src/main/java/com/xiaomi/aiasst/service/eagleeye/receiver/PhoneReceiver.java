/*
 * Passes call-state changes from TelephonyManager to an optional PhoneStateListener callback and
 * logs the broadcasts it receives. registerReceiver registers this receiver and starts call-state
 * listening, and unRegisterReceiver undoes both. The callback can be swapped at any time, and
 * while it is null, state changes are only logged.
 */
package com.xiaomi.aiasst.service.eagleeye.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.Logger;

public class PhoneReceiver extends BroadcastReceiver {

    private PhoneStateListener mPhoneStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(intent.getAction());
        // Without this guard, the equals call below would throw on a broadcast that has no action.
        if (intent.getAction() == null)
            return;
        // Only this action has its number extracted; every other action is only logged above.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            String phoneNum = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Logger.d("phoneNum " + phoneNum);
        }
    }

    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(this, filter);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null, for example where telephony is absent, and then only
        // the broadcast registration takes effect.
        if (tm != null) {
            tm.listen(listener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void unRegisterReceiver(Context context) {
        // unregisterReceiver throws if this receiver is not registered; catching it lets the
        // telephony listener still be removed below.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Logger.printException(e);
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // LISTEN_NONE stops callbacks for this exact listener instance, so it has to be the
            // same field passed in registerReceiver.
            tm.listen(listener, android.telephony.PhoneStateListener.LISTEN_NONE);
        }
    }

    android.telephony.PhoneStateListener listener = new android.telephony.PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.d("state:%d incomingNumber:%s", state, incomingNumber);
            super.onCallStateChanged(state, incomingNumber);
            try {
                // Exceptions from the client callback are caught and logged so they do not escape
                // the telephony callback.
                if (mPhoneStateListener != null)
                    mPhoneStateListener.state(state, incomingNumber);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    };

    public void setOnPhoneStateListener(PhoneStateListener rPhoneStateListener) {
        this.mPhoneStateListener = rPhoneStateListener;
    }

    public interface PhoneStateListener {
        /**
         * @param state TelephonyManager.CALL_STATE_XXX
         * @link {TelephonyManager.CALL_STATE_IDLE}
         * {TelephonyManager.CALL_STATE_RINGING}
         * {TelephonyManager.CALL_STATE_OFFHOOK}
         */
        void state(int state, String incomingNumber);
    }
}
