package com.xiaomi.ai.api.common;

/** Marks the payload class of events; its @NamespaceName names it. */
public interface EventPayload {
}
