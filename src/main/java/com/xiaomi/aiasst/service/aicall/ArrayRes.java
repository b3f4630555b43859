/*
 * Mirrors three array resource ids from R under the same names, so callers need not reference R
 * directly.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the array resources callers name, taken from the generated R class.
 */
public abstract class ArrayRes {
    public static final int font_type = R.array.font_type;
    public static final int setting_callIng_time = R.array.setting_callIng_time;
    public static final int setting_time = R.array.setting_time;
}
