// Stand-in for the vendor platform's miui.os.Build (not served by any registry): the framework's
// android.os.Build plus the vendor's region and device facts, read from system properties and the
// framework (region "CN" unless ro.miui.region says otherwise; total memory from the kernel).
package miui.os;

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

    /** From the kernel's MemTotal, so that the class also loads on a thread with no Application yet; 0 if unreadable. */
    private static int totalRam() {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    long kb = Long.parseLong(line.replaceAll("\\D", ""));
                    return (int) ((kb + (1L << 20) - 1) >> 20);
                }
            }
        } catch (java.io.IOException | NumberFormatException e) {
            // no memory figure on this system
        }
        return 0;
    }
}
