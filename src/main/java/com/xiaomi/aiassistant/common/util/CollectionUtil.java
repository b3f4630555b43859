/*
 * Treats null and empty collections alike, so callers can skip a separate null check.
 */
package com.xiaomi.aiassistant.common.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
