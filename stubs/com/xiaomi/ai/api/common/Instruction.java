// Stand-in for the vendor speech SDK's Instruction: an answer of the cloud, tied by its dialog id to the event it answers.
package com.xiaomi.ai.api.common;

import com.xiaomi.common.Optional;

public class Instruction<T> {
    private final String namespace;
    private final String name;
    private final T payload;
    private final String dialogId;

    public Instruction(String namespace, String name, T payload, String dialogId) {
        this.namespace = namespace;
        this.name = name;
        this.payload = payload;
        this.dialogId = dialogId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return namespace + "." + name;
    }

    public Optional<String> getDialogId() {
        return Optional.ofNullable(dialogId);
    }

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Instruction{" + getFullName() + ", dialogId=" + dialogId + ", payload=" + payload + "}";
    }
}
