package com.xiaomi.ai.local.interfaces;

/** Lets a local executor send instructions through the host. */
public interface InstructionService {
}
