// Stand-in for the vendor platform's miui.telephony.phonenumber.CountryCodeCompat (not served by any
// registry): the current country comes from the framework's TelephonyManager (network, then SIM),
// else the default locale.
package miui.telephony.phonenumber;

import android.app.ActivityThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CountryCodeCompat {

    /** Upper-case ISO region of the network, else the SIM, else the locale. */
    public static String getRegion() {
        TelephonyManager tm = ActivityThread.currentApplication().getSystemService(TelephonyManager.class);
        String iso = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = tm.getSimCountryIso();
        }
        return TextUtils.isEmpty(iso) ? Locale.getDefault().getCountry() : iso.toUpperCase(Locale.ROOT);
    }

    public static boolean isChinaEnvironment() {
        return "CN".equals(getRegion());
    }

    /** No dialing-prefix table here: "+" (numbers are parsed with the region's own prefix). */
    public static String getIddCode() {
        return "+";
    }
}
