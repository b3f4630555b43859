/*
 * Holds an intention entity with one optional delay slot of Miai.Duration and converts it to and
 * from Jackson JSON. There is no stored entity type: entity() builds a general on demand, read
 * never looks for one in the JSON, and write starts from an empty node.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class AirplaneMode<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Creates a new general on every call and casts it to T unchecked; no type is kept on the
     * object.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    private Optional<Slot<Miai.Duration>> delay;

    public AirplaneMode() {
        this.delay = Optional.empty();
    }

    public Optional<Slot<Miai.Duration>> getDelay() {
        return this.delay;
    }

    public AirplaneMode setDelay(Slot<Miai.Duration> delay) {
        this.delay = Optional.ofNullable(delay);
        return this;
    }

    /**
     * The intention name is never used. Only a present delay key fills the slot, otherwise it
     * stays empty.
     */
    public static AirplaneMode read(JsonNode reader, Optional<String> intentionName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        AirplaneMode entity = new AirplaneMode();
        if (reader.has("delay")) {
            entity.setDelay(IntentUtils.readSlot(reader.get("delay"), Miai.Duration.class));
        }
        return entity;
    }

    /**
     * Output has at most one field, delay, and is an empty object when the slot is empty.
     */
    public static JsonNode write(AirplaneMode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (entity.delay.isPresent()) {
            writer.set("delay", IntentUtils.writeSlot((Slot<Miai.Duration>) entity.delay.get()));
        }
        return writer;
    }
}
