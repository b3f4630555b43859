/*
 * Declares an abstract class with no fields or methods.
 */
package com.xiaomi.aiassistant.common.util.sp;

public abstract class UnusedSp {
}
