/*
 * Maps an Ihc intent entity to and from Jackson JSON trees. The outer class holds one required
 * entity type. Its static read hands the node, the domain name "Ihc" and the optional intent to
 * IntentUtils.readEntityType. Its static write turns the stored entity type back into an object
 * node through IntentUtils.writeEntityType. The nested brightness and brightnessLevel entity types
 * each carry one required integer slot under the key "value", and their own read and write handle
 * only that key. Setters return the receiver, so calls can be chained.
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

public class Ihc<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Required slot for the concrete entity type, for example brightness or brightnessLevel; the
     * no-argument constructor leaves it null until setEntityType is called.
     */
    @Required
    private T entity_type;

    public Ihc() {
    }

    /**
     * The literal "Ihc" is the domain name passed with the optional intent. The result is wrapped
     * as is, with no further keys read from mnode, and the reflection-related checked exceptions
     * from IntentUtils propagate unchanged.
     */
    public static Ihc read(JsonNode mnode, Optional<String> intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new Ihc<>(
                IntentUtils.readEntityType(mnode, "Ihc", intent)
        );
    }

    public static JsonNode write(Ihc mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Throws ClassCastException if writeEntityType returns anything other than an
        // ObjectNode. Nothing is added beyond the entity's own fields.
        return (ObjectNode)IntentUtils.writeEntityType(mdata.entity_type);
    }

    /**
     * Base-class hook that gives IntentionEntity the stored entity type.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Ihc setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Ihc(T entity_type) {
        this.entity_type = entity_type;
    }

    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness() {
        }

        /**
         * Always calls readSlot for "value", even when the key is absent; Jackson's get then
         * returns Java null, which is passed on unchecked.
         */
        public static Ihc.brightness read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Ihc.brightness mdata = new Ihc.brightness();
            mdata.setValue(IntentUtils.readSlot(mnode.get("value"), Integer.class));
            return mdata;
        }

        /**
         * Emits exactly one key, "value". The field is required and not wrapped in Optional, so
         * there is no presence check.
         */
        public static ObjectNode write(Ihc.brightness mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            m.set("value", IntentUtils.writeSlot(mdata.value));
            return m;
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

        public brightness(Slot<Integer> value) {
            this.value = value;
        }
    }

    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightnessLevel() {
        }

        /**
         * Same single-slot layout as brightness: "value" is read as an Integer slot with no
         * presence check.
         */
        public static Ihc.brightnessLevel read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Ihc.brightnessLevel mdata = new Ihc.brightnessLevel();
            mdata.setValue(IntentUtils.readSlot(mnode.get("value"), Integer.class));
            return mdata;
        }

        public static ObjectNode write(Ihc.brightnessLevel mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            m.set("value", IntentUtils.writeSlot(mdata.value));
            return m;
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

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }
}
