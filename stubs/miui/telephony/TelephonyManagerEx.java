// Stand-in for the vendor platform's miui.telephony.TelephonyManagerEx (not served by any registry):
// hands on to the framework's TelecomManager.
package miui.telephony;

import android.app.ActivityThread;
import android.telecom.TelecomManager;

public class TelephonyManagerEx {
    private static final TelephonyManagerEx DEFAULT = new TelephonyManagerEx();

    public static TelephonyManagerEx getDefault() {
        return DEFAULT;
    }

    public void cancelMissedCallsNotification() {
        ActivityThread.currentApplication().getSystemService(TelecomManager.class).cancelMissedCallsNotification();
    }
}
