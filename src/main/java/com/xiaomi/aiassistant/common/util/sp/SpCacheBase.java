/*
 * Abstract class with no members, so subclasses inherit nothing.
 */
package com.xiaomi.aiassistant.common.util.sp;

public abstract class SpCacheBase {

}
