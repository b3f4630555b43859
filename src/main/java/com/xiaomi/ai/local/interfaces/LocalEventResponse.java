package com.xiaomi.ai.local.interfaces;

/** A local executor's answer to a LocalEventRequest. */
public class LocalEventResponse {
}
