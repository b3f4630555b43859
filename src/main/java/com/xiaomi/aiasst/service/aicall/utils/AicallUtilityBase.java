/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.xiaomi.aiasst.service.aicall.utils;

public abstract class AicallUtilityBase {
}
