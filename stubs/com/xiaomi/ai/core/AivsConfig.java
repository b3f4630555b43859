// Stand-in for the vendor speech SDK's AivsConfig: the engine's key/value settings (an unset int reads 0).
package com.xiaomi.ai.core;

import java.util.HashMap;
import java.util.Map;

public class AivsConfig {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
