/*
 * Declares an empty abstract base class with no members, so it cannot be instantiated directly.
 */
package com.xiaomi.ai.android.utils;

public abstract class BaseUtils {

}
