// Stand-in for the vendor analytics SDK's com.xiaomi.stat.MiStatParams (not served by any registry):
// the parameters of one event, in the order given.
package com.xiaomi.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiStatParams {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }
}
