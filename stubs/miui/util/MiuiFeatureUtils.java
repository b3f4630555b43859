// Stand-in for the vendor platform's miui.util.MiuiFeatureUtils (not served by any registry): "lite mode"
// (reduced effects) is the framework's low-RAM device flag.
package miui.util;

import android.app.ActivityManager;
import android.app.ActivityThread;

public class MiuiFeatureUtils {

    public static boolean isLiteMode() {
        return ActivityThread.currentApplication().getSystemService(ActivityManager.class).isLowRamDevice();
    }
}
