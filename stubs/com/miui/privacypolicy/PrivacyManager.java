// Stand-in for the vendor's privacy-policy SDK com.miui.privacypolicy.PrivacyManager (it reports consent
// to the vendor's server, which can't be had): nothing is sent, every call answers "no network" (-1).
package com.miui.privacypolicy;

import android.content.Context;

public class PrivacyManager {
    private static final int RESULT_NO_NET = -1;

    public static int privacyAgree(Context context, String policyName, String id) {
        return RESULT_NO_NET;
    }

    public static int privacyRevoke(Context context, String policyName, String id) {
        return RESULT_NO_NET;
    }

    public static String requestPrivacyUpdate(Context context, String policyName, String id) {
        return String.valueOf(RESULT_NO_NET);
    }
}
