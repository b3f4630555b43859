package com.xiaomi.ai.local.interfaces.resource_provider;

/** Marks a provider of one kind of host resource (car IoT, system control, map navigation). */
public interface ResourceProvider {
}
