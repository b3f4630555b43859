// Stand-in for the vendor speech SDK's Event (a request posted to the cloud): its id routes the answers back.
package com.xiaomi.ai.api.common;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final String id;
    private final T payload;
    private List<Context> context = new ArrayList<>();

    Event(T payload, String id) {
        this.payload = payload;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public T getPayload() {
        return payload;
    }

    public List<Context> getContext() {
        return context;
    }

    public void setContext(List<Context> context) {
        this.context = context == null ? new ArrayList<>() : context;
    }

    public void addContext(Context context) {
        this.context.add(context);
    }

    @Override
    public String toString() {
        return "Event{id=" + id + ", payload=" + payload + ", context=" + context + "}";
    }
}
