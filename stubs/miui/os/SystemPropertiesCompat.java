// Stand-in for the vendor platform's miui.os.SystemPropertiesCompat (not served by any registry):
// the framework's system properties.
package miui.os;

import android.os.SystemProperties;

public class SystemPropertiesCompat {

    public static String get(String key) {
        return SystemProperties.get(key);
    }
}
