package com.xiaomi.ai.local.interfaces;

/** Hands a local executor the resource providers of the host. */
public interface ResourceManager {
}
