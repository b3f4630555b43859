/*
 * Builds a telecom Call through its hidden constructor, gives its Robolectric shadow ringing
 * details, and hands it to the service's onCallAdded as telecom would. The adapter that carries
 * the call's commands is a dynamic proxy that ignores them, so an answer or a reject sent from the
 * service changes nothing here.
 */
package com.xiaomi.aiasst.service.aicall;

import android.net.Uri;
import android.os.Binder;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.telecom.Phone;

import com.android.internal.telecom.IInCallAdapter;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test support: telecom hands a ringing call from the given number to a bound InCallService. */
public final class RingingCalls {
    private RingingCalls() {
    }

    /** Telecom's side of the call's commands (answer, disconnect...): taken and dropped. */
    private static InCallAdapter adapter() {
        // Every proxied method returns null except asBinder, which returns a fresh Binder so that
        // the InCallAdapter constructor gets a binder.
        IInCallAdapter telecom = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder() : null);
        return ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(IInCallAdapter.class, telecom));
    }

    /**
     * The number serves as both the call id and the tel: handle, and the Phone is null.
     */
    public static Call add(InCallService service, String number) {
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, number), ClassParameter.from(InCallAdapter.class, adapter()),
                ClassParameter.from(String.class, "com.android.incallui"), ClassParameter.from(int.class, 35));
        ShadowCall shadow = Shadow.extract(call);
        // The canned responses, child ids and conferenceable ids are empty lists, so code that
        // reads them from Details gets empty lists.
        shadow.setDetails(Call.Details.createFromParcelableCall(new ParcelableCall.ParcelableCallBuilder()
                .setId(number).setState(Call.STATE_RINGING).setHandle(Uri.parse("tel:" + number))
                .setCannedSmsResponses(Collections.emptyList()).setChildCallIds(Collections.emptyList())
                .setConferenceableCallIds(Collections.emptyList()).createParcelableCall()));
        // The shadow's state is set apart from the details, and both say ringing.
        shadow.setState(Call.STATE_RINGING);
        service.onCallAdded(call);
        return call;
    }
}
