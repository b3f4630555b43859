/*
 * An enum with one constant, LONG, which matches the long type of MisProperty's value field.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

/** The value type of a MisProperty. */
public enum MisPropertyType {
    LONG
}
