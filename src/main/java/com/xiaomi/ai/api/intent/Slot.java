/*
 * Holds the list it is given without copying; IntentUtils.readSlot builds one and writeSlot writes
 * it back.
 */
package com.xiaomi.ai.api.intent;

import java.util.List;

/** A slot of an intention: its JSON form is {@code {"values": [...]}}. */
public class Slot<T> {
    private final List<T> values;

    public Slot(List<T> values) {
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }
}
