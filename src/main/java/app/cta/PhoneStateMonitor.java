/*
 * Forwards telephony call-state changes to a single registered CallStateListener. startListening
 * registers an internal PhoneStateListener with TelephonyManager, but only when the SettingsSp
 * privacy check returns true. stopListening clears the callback, unregisters under the same check
 * and drops the listener, which startListening recreates on its next call. Events that arrive
 * while no callback is set are only logged.
 */
package app.cta;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

public class PhoneStateMonitor {

    public interface CallStateListener{
        void onStateChanged(int state, String incomingNumber);
    }

    /**
     * Set by setCallback and cleared by stopListening; it is read on every state change.
     */
    private CallStateListener callback;

    /**
     * Set to null by stopListening, so startListening has to rebuild it before registering again.
     */
    PhoneStateListener phoneStateListener = createPhoneStateListener();

    private PhoneStateListener createPhoneStateListener() {
        return new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Logger.d("state:%d ",state);
                super.onCallStateChanged(state, incomingNumber);
                // Exceptions thrown by the callback are caught and logged so they do not propagate
                // out of onCallStateChanged.
                try {
                    if (PhoneStateMonitor.this.callback != null) {
                        PhoneStateMonitor.this.callback.onStateChanged(state,incomingNumber);
                    } else
                        Logger.w("mPhoneStateListener is null");
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        };
    }

    public void startListening(Context context){
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateListener == null)
            phoneStateListener = createPhoneStateListener();
        // Registration is skipped when the privacy check returns false, so no events arrive even
        // if a callback is set.
        if (telephonyManager != null && SettingsSp.ins().getPrivacy(false))
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void setCallback(CallStateListener callback) {
        this.callback = callback;
    }

    public void stopListening(Context context){
        callback = null;
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (phoneStateListener != null) {
                // Unregisters only under the same privacy check used for registration. The
                // listener reference is dropped either way.
                if (SettingsSp.ins().getPrivacy(false)) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                phoneStateListener = null;
            }
        }
    }

}
