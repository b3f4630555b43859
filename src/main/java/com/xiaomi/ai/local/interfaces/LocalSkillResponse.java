package com.xiaomi.ai.local.interfaces;

/** A local executor's answer to a LocalSkillRequest. */
public class LocalSkillResponse {
}
