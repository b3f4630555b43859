/*
 * Static helpers for when more than one telecom call exists at once. Each reads the call list from
 * InCallAiServiceImpl and treats a CheckNullResultException as no second call. The other call is
 * any call that is not the same object as CallScreenState's current call. getThreePartyContact
 * builds a display string for that call, and rejectThreePartyCall rejects every other call that is
 * still ringing.
 */
package com.xiaomi.aiasst.service.aicall.threePartyCall;

import android.content.Context;
import android.telecom.Call;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.PhoneNToConNaUtil;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.incall.CheckNullResultException;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.CallScreenState;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtil;

import java.util.ArrayList;

public class ThreePartyCall {
    public static boolean isThreePartyCalling() {
        ArrayList<Call> mCalls;
        try {
            mCalls = (ArrayList<Call>) InCallAiServiceImpl.getIns().getCallList();
        } catch (CheckNullResultException e) {
            return false;
        }
        if (CollectionUtil.isEmpty(mCalls)) {
            return false;
        } else if (mCalls != null && mCalls.size() >= 2) {
            Logger.i("isThreePartyCalling() calls size:" + mCalls.size());
            return true;
        }
        return false;
    }

    public static Call getThreePartyCall() {
        Call currentCall = CallScreenState.INSTANCE.getCurrentCall();
        ArrayList<Call> mCalls;
        try {
            mCalls = (ArrayList<Call>) InCallAiServiceImpl.getIns().getCallList();
        } catch (CheckNullResultException e) {
            return null;
        }
        // Returns the first call, in list order, that is not the identical current-call object; an
        // empty list, or one holding only the current call, gives null.
        for (Call call : mCalls) {
            if (call != currentCall) {
                return call;
            }
        }
        return null;
    }

    public static String getThreePartyContact() {
        Logger.i("getThreePartyContact()");
        String number = null;
        Context context = AiCallApp.getApplication();
        try {
            // If no other call exists, mC is null and getDetails throws NullPointerException,
            // caught below; number stays null, so the unknown-number text is returned.
            Call mC = getThreePartyCall();
            Logger.i("threePartyCall:" + mC);
            Call.Details details = mC.getDetails();
            // For a call placed through a gateway the handle is the gateway address, so the
            // original dialed address is used when gateway info is present.
            if (details != null && details.getGatewayInfo() != null) {
                number = details.getGatewayInfo()
                        .getOriginalAddress().getSchemeSpecificPart();
            } else {
                number = mC.getDetails().getHandle().getSchemeSpecificPart();
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        String name;
        // Fallback order: no number gives the unknown-number string; otherwise the contact name,
        // else the raw number, plus two spaces and the location text when there is one, so a
        // number with no contact and location L becomes "<number>  L".
        if (TextUtils.isEmpty(number)) {
            name = context.getString(R.string.unknown_number);
        } else {
            name = PhoneNToConNaUtil.getDisplayNameByPhone1(context, number);
            if (TextUtils.isEmpty(name)) {
                name = number;
            }
            // Append the number's location text, if any
            String location = ContactUtil.getLocationText(context, number, "");
            if (!TextUtils.isEmpty(location)) {
                name += "  ";
                name += location;
            }
            Logger.i("getThreePartyContact()");
        }

        return name;
    }

     public static void rejectThreePartyCall() {
        Call currentCall = CallScreenState.INSTANCE.getCurrentCall();
        ArrayList<Call> mCalls;
        try {
            mCalls = (ArrayList<Call>) InCallAiServiceImpl.getIns().getCallList();
        } catch (CheckNullResultException e) {
            return;
        }
        for (Call call : mCalls) {
            // Only ringing calls other than the current one are rejected; active or held calls are
            // left alone. reject(false, "") declines without sending a text reply.
            if (call != currentCall && call.getState() == Call.STATE_RINGING) {
                Logger.i("reject three party call");
                call.reject(false, "");
            }
        }

    }
}
