/*
 * Declares an empty abstract type with no fields or methods of its own.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public abstract class AbstractDialerItem {
}
