package com.xiaomi.ai.api.intent;

/** Request context of an intention. */
public class IntentionInfo {
}
