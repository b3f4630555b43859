package com.xiaomi.ai.local.interfaces.utils;

import B0.m_2;
import B0.t_2;

import com.xiaomi.ai.api.common.APIUtils;

import t0.r_2;

import u0.j_2;

import v4.a_2;
import v4.b_2;

/**
 * Every method except toNonDefaultJsonNode logs and returns a fallback instead of throwing, so
 * callers must check the result.
 */
public class JsonUtil {
    private static final a_2 logger = b_2.i(JsonUtil.class);
    private static t_2 nonDefaultMapper = new t_2().I(r_2.a_2.NON_DEFAULT);

    public static <T> T fromJsonNode(m_2 node, Class<T> type) {
        try {
            return APIUtils.fromJsonNode(node, type);
        } catch (Exception e) {
            logger.a("json serialize error:", e);
            return null;
        }
    }

    public static <T> T fromJsonString(String json, Class<T> type) {
        try {
            return APIUtils.fromJsonString(json, type);
        } catch (Exception e) {
            logger.a("json serialize error:", e);
            return null;
        }
    }

    public static String toJson(Object object) {
        // A null object yields "", while a serialization failure yields "{}", so callers can tell
        // the two apart.
        if (object == null) {
            return "";
        } else {
            try {
                return APIUtils.toJsonStringAllowNull(object);
            } catch (j_2 e) {
                logger.a("json serialize error:", e);
                return "{}";
            }
        }
    }

    public static m_2 toJsonNode(Object object) {
        try {
            // Any exception, not only j_2, becomes null here.
            return APIUtils.toJsonNodeAllowNull(object);
        } catch (Exception e) {
            logger.a("json serialize error:", e);
            return null;
        }
    }

    public static String toNonDefaultJson(Object object) {
        try {
            // lets the compiler accept the checked catch below
            if (false) {
                throw (j_2) null;
            }
            return nonDefaultMapper.P(object);
        } catch (j_2 e) {
            logger.a("json serialize error:", e);
            return "{}";
        }
    }

    public static m_2 toNonDefaultJsonNode(Object object) {
        // Nothing is caught here, so serialization errors reach the caller.
        return nonDefaultMapper.O(object);
    }
}
