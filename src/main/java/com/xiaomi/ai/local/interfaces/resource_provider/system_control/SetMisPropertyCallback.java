package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

/** Told the outcome of setting a MIS property. */
public interface SetMisPropertyCallback {
}
