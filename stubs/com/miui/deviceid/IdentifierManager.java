// Stand-in for the vendor's OAID provider com.miui.deviceid.IdentifierManager (not served by any
// registry): the anonymous device id is the framework's Settings.Secure.ANDROID_ID.
package com.miui.deviceid;

import android.content.Context;
import android.provider.Settings;

public class IdentifierManager {

    public static boolean isSupported() {
        return true;
    }

    public static String getOAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
