/*
 * Declares an empty abstract class with no members, fields or behavior.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public abstract class AbstractUtilsPlaceholder {
}
