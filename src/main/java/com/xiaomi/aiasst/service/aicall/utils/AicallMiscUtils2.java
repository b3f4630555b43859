/*
 * Declares an empty abstract class with no members.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public abstract class AicallMiscUtils2 {
}
