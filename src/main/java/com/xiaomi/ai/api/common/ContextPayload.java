package com.xiaomi.ai.api.common;

/** Marks the payload class of contexts; its @NamespaceName names it. */
public interface ContextPayload {
}
