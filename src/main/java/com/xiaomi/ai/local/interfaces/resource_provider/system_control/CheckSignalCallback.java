package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

/** Told the outcome of a signal check or set. */
public interface CheckSignalCallback {
}
