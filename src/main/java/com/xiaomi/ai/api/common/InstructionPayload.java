package com.xiaomi.ai.api.common;

/** Marks the payload class of instructions; its @NamespaceName names it. */
public interface InstructionPayload {
}
