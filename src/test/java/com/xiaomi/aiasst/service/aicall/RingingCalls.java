package com.xiaomi.aiasst.service.aicall;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.telecom.Phone;

import java.util.Collections;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test support: telecom hands a ringing call from the given number to a bound InCallService. */
public final class RingingCalls {
    private RingingCalls() {
    }

    public static Call add(InCallService service, String number) {
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, number), ClassParameter.from(InCallAdapter.class, null),
                ClassParameter.from(String.class, "com.android.incallui"), ClassParameter.from(int.class, 35));
        ShadowCall shadow = Shadow.extract(call);
        shadow.setDetails(Call.Details.createFromParcelableCall(new ParcelableCall.ParcelableCallBuilder()
                .setId(number).setState(Call.STATE_RINGING).setHandle(Uri.parse("tel:" + number))
                .setCannedSmsResponses(Collections.emptyList()).setChildCallIds(Collections.emptyList())
                .setConferenceableCallIds(Collections.emptyList()).createParcelableCall()));
        shadow.setState(Call.STATE_RINGING);
        service.onCallAdded(call);
        return call;
    }
}
