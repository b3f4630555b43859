// Stand-in for the vendor platform's miui.util.FeatureParser (the device feature table, not served by
// any registry): a feature "name" is the system property "ro.feature.name".
package miui.util;

import android.os.SystemProperties;

public class FeatureParser {
    private static final String PREFIX = "ro.feature.";

    public static String getString(String name) {
        String value = SystemProperties.get(PREFIX + name);
        return value.isEmpty() ? null : value;
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        return SystemProperties.getBoolean(PREFIX + name, defaultValue);
    }

    public static float getFloat(String name, float defaultValue) {
        String value = getString(name);
        try {
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
