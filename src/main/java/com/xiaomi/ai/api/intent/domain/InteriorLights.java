/*
 * Represents an interior-lights intent whose only data is a required entity type, such as the
 * nested brightness or brightnessLevel. Reading hands the whole input node to readEntityType with
 * the name InteriorLights and the label. Writing hands the stored entity type to writeEntityType.
 * So the JSON shape comes from those helpers and from the nested types' own read and write
 * methods. Each nested type holds a single required integer slot stored under the key value.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class InteriorLights<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Holds the chosen entity type, which entity() returns. It stays null when the no-argument
     * constructor is used and no setter is called.
     */
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public InteriorLights setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    public static InteriorLights read(JsonNode reader, Optional<String> label)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new InteriorLights(
                IntentUtils.readEntityType(reader, "InteriorLights", label)
        );
    }

    /**
     * The result of writeEntityType is cast to ObjectNode, so it must be one or a
     * ClassCastException follows. This class has no other fields to add.
     */
    public static JsonNode write(InteriorLights interiorLights)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(interiorLights.entity_type);
    }

    public InteriorLights(T entity_type) {
        this.entity_type = entity_type;
    }

    public InteriorLights() {
    }


    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public static brightness read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightness brightnessValue = new brightness();

            // No has check comes before this read. Jackson's JsonNode.get returns null for a
            // missing field, so what happens when value is absent is left to readSlot.
            brightnessValue.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));

            return brightnessValue;
        }

        public static ObjectNode write(brightness brightnessValue)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // The key is always written, even when value is null, leaving any null handling to
            // writeSlot.
            writer.set("value", IntentUtils.writeSlot(brightnessValue.value));

            return writer;
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        public brightness() {
        }
    }

    /**
     * Has the same shape as brightness: one required integer slot, read from and written to the
     * key value.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public static brightnessLevel read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightnessLevel brightnessLevelValue = new brightnessLevel();

            // As in brightness, value is read without checking that the key exists.
            brightnessLevelValue.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));

            return brightnessLevelValue;
        }

        public static ObjectNode write(brightnessLevel brightnessLevelValue)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            writer.set("value", IntentUtils.writeSlot(brightnessLevelValue.value));

            return writer;
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        public brightnessLevel() {
        }
    }
}
