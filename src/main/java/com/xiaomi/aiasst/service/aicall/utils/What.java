/*
 * Holds three shared int constants, with ACTIVITY_GONE set to -1.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public final class What {
    public static final int ONE = 1;
    public static final int ZERO = 0;
    public static final int ACTIVITY_GONE = -1;
}
