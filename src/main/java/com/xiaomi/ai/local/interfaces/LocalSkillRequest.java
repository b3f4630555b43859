package com.xiaomi.ai.local.interfaces;

/** A request the host passes to a local executor. */
public class LocalSkillRequest {
}
