// Stand-in for the vendor platform's miui.os.Build (not served by any registry): the framework's
// android.os.Build plus the vendor's region and device facts, read from system properties and the
// framework (region "CN" unless ro.miui.region says otherwise).
package miui.os;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.res.Resources;
import android.os.SystemProperties;

public class Build extends android.os.Build {
    public static final boolean IS_INTERNATIONAL_BUILD = !"CN".equalsIgnoreCase(getRegion());
    public static final boolean IS_TABLET = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    /** Total memory in whole GB, rounded up. */
    public static final int TOTAL_RAM = totalRam();

    public static String getRegion() {
        return SystemProperties.get("ro.miui.region", "CN");
    }

    public static boolean checkRegion(String region) {
        return getRegion().equalsIgnoreCase(region);
    }

    private static int totalRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityThread.currentApplication().getSystemService(ActivityManager.class).getMemoryInfo(info);
        return (int) ((info.totalMem + (1L << 30) - 1) >> 30);
    }
}
