/*
 * Models a daytime-running-lights intent whose only content is a required entity type. read
 * delegates to IntentUtils.readEntityType with the intent name "DaytimeRunningLights" and the
 * caller's optional string. write returns the entity type's JSON object as the whole intent. The
 * two nested entity types each carry one required integer slot under the "value" key, which
 * IntentUtils.readSlot reads and writeSlot writes.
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

/**
 * T is the concrete entity type; entity() hands it to IntentionEntity.
 */
public class DaytimeRunningLights<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null after the no-arg constructor until setEntityType is called; entity() and write use it
     * as is.
     */
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Returns the raw type; exceptions from resolving the entity type propagate to the caller.
     */
    public static DaytimeRunningLights read(JsonNode node,
            Optional<String> optional) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity = IntentUtils.readEntityType(node, "DaytimeRunningLights", optional);
        DaytimeRunningLights ci = new DaytimeRunningLights<>(entity);

        return ci;
    }

    public static JsonNode write(DaytimeRunningLights intent)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // The entity type's node is returned as the intent's node, so it must be an ObjectNode or the
        // cast throws ClassCastException.
        ObjectNode node = (ObjectNode) IntentUtils
                .writeEntityType(intent.entity_type);

        return node;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * No null check; returns this for chaining.
     */
    @Required
    public DaytimeRunningLights setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public DaytimeRunningLights(T entityType) {
        this.entity_type = entityType;
    }

    public DaytimeRunningLights() {
    }

    /**
     * Entity type holding a single integer slot.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness() {
        }

        public static DaytimeRunningLights.brightness read(JsonNode node)
                throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            DaytimeRunningLights.brightness entity = new DaytimeRunningLights.brightness();
            // Unlike the optional slots of other intents, "value" is read without a has check, so
            // node.get hands null to readSlot when the key is missing.
            entity.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));

            return entity;
        }

        public static ObjectNode write(DaytimeRunningLights.brightness entity)
                throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // The key is set for every instance with no presence test, matching the unconditional
            // read.
            node.set("value", IntentUtils.writeSlot(entity.value));

            return node;
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        /**
         * Fluent setter with no null check; read uses it to store the parsed slot.
         */
        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        /**
         * Lets callers build the entity with its slot in one step.
         */
        public brightness(Slot<Integer> value) {
            this.value = value;
        }
    }

    /**
     * Same layout as brightness: one required integer slot under "value", read and written without
     * a presence test.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightnessLevel() {
        }

        public static DaytimeRunningLights.brightnessLevel read(JsonNode node)
                throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            DaytimeRunningLights.brightnessLevel entity = new DaytimeRunningLights.brightnessLevel();
            // A missing "value" key makes node.get return null, which is handed to readSlot as is.
            entity.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));

            return entity;
        }

        public static ObjectNode write(DaytimeRunningLights.brightnessLevel entity)
                throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("value", IntentUtils.writeSlot(entity.value));

            return node;
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }
}
