package com.xiaomi.aiasst.service.aicall.utils;

/**
 * This class has no members, and being abstract it cannot be instantiated.
 */
public abstract class PlaceholderUtils {
}
