/*
 * Converts an intercom-message intent entity between a Jackson JsonNode and a Java object; the
 * entity has a single optional text slot. read ignores nameSpace, reads no entity type, and sets
 * text only when the node has a "text" key. write emits the "text" key when the slot is present
 * and returns {} otherwise.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class IntercomMessage<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Starts empty, so an object built without text makes write leave the key out.
     */
    private Optional<Slot<String>> text = Optional.empty();

    public static IntercomMessage read(JsonNode reader, Optional<String> nameSpace) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        IntercomMessage obj = new IntercomMessage<>();
        if (reader.has("text")) {
            obj.setText(IntentUtils.readSlot(reader.get("text"), String.class));
        }

        return obj;
    }

    public static JsonNode write(IntercomMessage obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode root = IntentUtils.objectMapper.createObjectNode();
        if (obj.text.isPresent()) {
            root.set("text", IntentUtils.writeSlot((Slot) obj.text.get()));
        }

        return root;
    }

    /**
     * No entity type is stored, so each call returns a new general instance.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public Optional<Slot<String>> getText() {
        return this.text;
    }

    /**
     * Stores the slot wrapped with Optional.ofNullable and returns this for chaining.
     */
    public IntercomMessage setText(Slot<String> slot) {
        this.text = Optional.ofNullable(slot);
        return this;
    }
}
