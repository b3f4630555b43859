// Stand-in for the vendor speech SDK's Context: extra state sent along with an Event.
package com.xiaomi.ai.api.common;

public class Context<T> {
    private final T payload;

    Context(T payload) {
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Context{" + payload + "}";
    }
}
