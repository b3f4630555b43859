/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public abstract class AbstractHelperJ0 {
}
