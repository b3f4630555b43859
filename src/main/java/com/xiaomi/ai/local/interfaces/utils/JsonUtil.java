/*
 * Converts between objects, JSON strings and Jackson tree nodes, logging any failure and returning
 * a fallback value instead of throwing. Most conversions delegate to APIUtils. The two non-default
 * methods share one static mapper that leaves out properties holding default values.
 */
package com.xiaomi.ai.local.interfaces.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.log.Logger;

public class JsonUtil {
    private static final String TAG = "JsonUtil";
    /**
     * Its NON_DEFAULT inclusion drops properties whose values count as defaults for their type,
     * such as null.
     */
    private static ObjectMapper nonDefaultMapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);

    /**
     * Any failure is logged and yields null, so callers must null-check the result.
     */
    public static <T> T fromJsonNode(JsonNode node, Class<T> type) {
        try {
            return APIUtils.fromJsonNode(node, type);
        } catch (Exception e) {
            Logger.error(TAG, "json serialize error:" + Logger.throwableToString(e));
            return null;
        }
    }

    /**
     * Keeps the same null-on-failure contract as fromJsonNode, for string input.
     */
    public static <T> T fromJsonString(String json, Class<T> type) {
        try {
            return APIUtils.fromJsonString(json, type);
        } catch (Exception e) {
            Logger.error(TAG, "json serialize error:" + Logger.throwableToString(e));
            return null;
        }
    }

    public static String toJson(Object object) {
        // A null object gives an empty string, while a serialization failure gives "{}", so
        // callers can tell the two cases apart.
        if (object == null) {
            return "";
        } else {
            try {
                return APIUtils.toJsonStringAllowNull(object);
            } catch (JsonProcessingException e) {
                Logger.error(TAG, "json serialize error:" + Logger.throwableToString(e));
                return "{}";
            }
        }
    }

    public static JsonNode toJsonNode(Object object) {
        try {
            // Any exception, not only JsonProcessingException, becomes null here.
            return APIUtils.toJsonNodeAllowNull(object);
        } catch (Exception e) {
            Logger.error(TAG, "json serialize error:" + Logger.throwableToString(e));
            return null;
        }
    }

    public static String toNonDefaultJson(Object object) {
        try {
            // lets the compiler accept the checked catch below
            if (false) {
                throw (JsonProcessingException) null;
            }
            return nonDefaultMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Logger.error(TAG, "json serialize error:" + Logger.throwableToString(e));
            return "{}";
        }
    }

    /**
     * Nothing is caught here, so a conversion failure from valueToTree reaches the caller as an
     * unchecked IllegalArgumentException.
     */
    public static JsonNode toNonDefaultJsonNode(Object object) {
        return nonDefaultMapper.valueToTree(object);
    }
}
