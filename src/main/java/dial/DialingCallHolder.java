/*
 * Finds a call that is still being set up among the calls the in-call service tracks;
 * hasDialingCall is just a null check on that lookup.
 */
package dial;

import android.os.Build;
import android.telecom.Call;

import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;

/**
 * The call that is still being set up: an outgoing call dialing or connecting, or a second call
 * ringing beside the one in progress, read from the telecom calls that InCallAiServiceImpl tracks.
 */
public final class DialingCallHolder {
    private DialingCallHolder() {
    }

    public static boolean hasDialingCall() {
        return getDialingCall() != null;
    }

    /**
     * The newest tracked call in a set-up state, or null (also when telecom has not bound the
     * service).
     */
    public static Call getDialingCall() {
        try {
            java.util.List calls = InCallAiServiceImpl.getInstance().getCallList();
            // The list is walked from the end, so the most recently added call in a set-up state
            // is the one returned.
            for (int i = calls.size() - 1; i >= 0; i--) {
                Call call = (Call) calls.get(i);
                // From API 31 the state is read from the call's details; older releases read
                // Call.getState().
                int state = Build.VERSION.SDK_INT >= 31 ? call.getDetails().getState() : call.getState();
                // A ringing call counts only as a second call, beside the one in progress.
                if (state == Call.STATE_DIALING || state == Call.STATE_CONNECTING
                        || state == Call.STATE_SELECT_PHONE_ACCOUNT || (state == Call.STATE_RINGING && i > 0)) {
                    return call;
                }
            }
        } catch (Exception e) {
            // Any exception during the walk is treated as no call being set up.
            return null;
        }
        return null;
    }
}
