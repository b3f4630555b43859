/*
 * Declares an empty abstract class; it has no fields or methods.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public abstract class ReservedUtilsS {
}
