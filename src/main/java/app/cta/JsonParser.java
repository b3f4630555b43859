/*
 * One Gson instance is shared by all calls, which Gson supports across threads. Only
 * JsonParseException is caught, including its JsonSyntaxException subclass that Gson throws for
 * syntax errors, so those become null; toJson(null) returns the text null rather than throwing.
 */
package app.cta;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.reflect.Type;

/**
 * Gson wrapper: a null, empty or malformed text parses to null instead of throwing.
 */
public final class JsonParser {
    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // The cast routes class lookups through the Type overload, so both share one null and
        // empty check.
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.w("fromJson failed: " + e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Parses a JSON array text; null when the text is no array. */
    public static JsonArray parse(String json) {
        return fromJson(json, JsonArray.class);
    }
}
