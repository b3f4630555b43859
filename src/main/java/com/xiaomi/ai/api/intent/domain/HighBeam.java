/*
 * Models a high-beam intent whose only state is its entity type, converting it to and from Jackson
 * JSON trees. read resolves the entity type through IntentUtils.readEntityType under the domain
 * name "HighBeam" and the optional intent name, and write returns the node writeEntityType builds
 * for it. The two nested entity types, brightness and brightnessLevel, share one shape: a required
 * Integer slot under the key "value", read and written without a presence check. Their JSON bodies
 * have the same layout, so only the class tells them apart.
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

public class HighBeam<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public HighBeam() {
    }

    /**
     * Sets the entity type directly; read uses this constructor with the result of readEntityType.
     */
    public HighBeam(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public HighBeam setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Nothing beyond the entity type is taken from the node.
     */
    public static HighBeam read(JsonNode reader, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException, JsonProcessingException {
        HighBeam<EntityType> intentionEntity = new HighBeam<EntityType>(
                IntentUtils.readEntityType(reader, "HighBeam", intentName)
        );

        return intentionEntity;
    }

    /**
     * The node from writeEntityType is returned as is; no keys are added.
     */
    public static JsonNode write(HighBeam beam) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        ObjectNode writer = (ObjectNode)IntentUtils
                .writeEntityType(beam.entity_type);

        return writer;
    }

    /**
     * The value slot is a bare Slot, null after the no-argument constructor until read or setValue
     * fills it.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness() {
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }
        public static brightness read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            brightness entity = new brightness();


            // No has("value") check: a missing key yields null from JsonNode.get, which is passed
            // to readSlot as is.
            entity.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));

            return entity;
        }

        public static ObjectNode write(brightness entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Always writes "value", so the key appears even when the slot was never set and
            // writeSlot then gets null.
            writer.set("value", IntentUtils.writeSlot(entity.value));

            return writer;
        }
    }

    /**
     * Same layout as brightness, an Integer slot keyed "value"; choosing this class instead
     * changes the entity type but not the body written under it.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightnessLevel() {
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }
        public static brightnessLevel read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            brightnessLevel entity = new brightnessLevel();


            // As in brightness.read, a missing "value" key reaches readSlot as null.
            entity.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));

            return entity;
        }

        public static ObjectNode write(brightnessLevel entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Written unconditionally, matching the unconditional read above.
            writer.set("value", IntentUtils.writeSlot(entity.value));

            return writer;
        }
    }
}
