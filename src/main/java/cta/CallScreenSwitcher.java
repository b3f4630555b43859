/*
 * Static helpers that set the visibility and the toggle of the call-screen entry in the system's
 * Lab settings through the lab manager helper.
 */
package cta;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.MiuiLabManager;

/**
 * Shows or hides the call screen in the system's Lab settings.
 */
public final class CallScreenSwitcher {
    private CallScreenSwitcher() {
    }

    public static void enableCallScreen(Context context, boolean enable) {
        MiuiLabManager.setMiuiLabItemVisible(context, enable);
    }

    /** Where the device cannot run the call screen, its Lab switch is turned off. */
    public static void enableRecord(Context context, boolean supported) {
        Logger.i("enableRecord:" + supported);
        // Only false triggers a write, and that write turns the switch off; a supported device
        // leaves the switch as it is, and this method never turns it on.
        if (!supported) {
            MiuiLabManager.setMiuiLabItemToggle(context, false);
        }
    }
}
