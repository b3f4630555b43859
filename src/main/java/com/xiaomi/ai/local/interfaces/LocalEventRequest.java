package com.xiaomi.ai.local.interfaces;

/** An event the host passes to a local executor. */
public class LocalEventRequest {
}
