/*
 * Answers questions about calls in progress by reading ThreePartyCall, the current call in
 * CallStateTracker and the in-call service's call list. isThreePartyCall and shouldHideEntrance
 * return the same three-party answer.
 */
package call;

import android.telecom.Call;

import com.xiaomi.aiasst.service.aicall.incall.CheckNullResultException;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.threePartyCall.ThreePartyCall;

/**
 * Questions about the telecom calls in progress.
 */
public final class CallUtil {
    private CallUtil() {
    }

    public static boolean isThreePartyCalling() {
        return ThreePartyCall.isThreePartyCalling();
    }

    public static boolean isThreePartyCall() {
        return isThreePartyCalling();
    }

    /** The entrance button is not offered while a second call is in progress. */
    public static boolean shouldHideEntrance() {
        return isThreePartyCalling();
    }

    public static Call getCurrentCall() {
        return CallStateTracker.INSTANCE.getCurrentCall();
    }

    public static boolean isCallActive() {
        Call call = getCurrentCall();
        // A null current call counts as not active.
        return call != null && call.getState() == Call.STATE_ACTIVE;
    }

    /** The first call of the in-call service that is active, or null. */
    public static Call getActiveCall() {
        InCallAiServiceImpl service;
        try {
            // A CheckNullResultException from getIns is taken to mean there is no service, so null
            // is returned.
            service = InCallAiServiceImpl.getIns();
        } catch (CheckNullResultException e) {
            return null;
        }
        // The list is scanned in order and the first STATE_ACTIVE call wins; calls in any other
        // state are skipped.
        for (Object call : service.getCallList()) {
            if (((Call) call).getState() == Call.STATE_ACTIVE) {
                return (Call) call;
            }
        }
        return null;
    }
}
