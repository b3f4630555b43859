/*
 * Represents a microphone intent as one required entity type T and converts it to and from Jackson
 * JSON trees. T is one of three nested variants. The static read passes the whole node, the domain
 * name "Microphone" and the optional slot name to IntentUtils.readEntityType and wraps the result.
 * The static write does the reverse through IntentUtils.writeEntityType. Two variants carry no
 * data, so their read ignores the node and their write yields an empty object, while the timer
 * variant carries one required duration slot. entity() gives the IntentionEntity base the same
 * object that getEntityType returns.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Microphone<T extends EntityType> extends IntentionEntity<T, general> {

    public static class frontPosition implements EntityType {

        public frontPosition() {


        }


        /**
         * The node is never read, so any input, even null, yields a fresh instance with nothing to
         * fill.
         */
        public static frontPosition read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            frontPosition entity = new frontPosition();

            return entity;
        }

        /**
         * The argument is never used and the result is always an empty object, since this variant
         * has no fields to emit.
         */
        public static ObjectNode write(frontPosition entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }
    }

    public static class rearPosition implements EntityType {

        public rearPosition() {


        }


        /**
         * Like frontPosition, this ignores the node entirely, so the variant's identity is decided
         * by the caller of read and not by the JSON content.
         */
        public static rearPosition read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            rearPosition entity = new rearPosition();

            return entity;
        }

        public static ObjectNode write(rearPosition entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }
    }

    public static class timer implements EntityType {

        /**
         * Null until the one-argument constructor, the setter or read fills it; read and write
         * both handle the key as always expected.
         */
        @Required
        private Slot<Miai.Duration> duration;

        public timer() {


        }

        public timer(Slot<Miai.Duration> duration) {

            this.duration = duration;
        }

        @Required
        public Slot<Miai.Duration> getDuration() {
            return duration;
        }

        @Required
        public timer setDuration(Slot<Miai.Duration> duration) {
            this.duration = duration;
            return this;
        }

        public static timer read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timer entity = new timer();

            // No has() check guards this key because the field is required. When "duration" is
            // missing, Jackson's get returns null, and that null is what readSlot receives.
            entity.setDuration(IntentUtils.readSlot(node.get("duration"), Miai.Duration.class));

            return entity;
        }

        public static ObjectNode write(timer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            // Written without a presence check, so a timer built by the no-arg constructor hands a
            // null slot to writeSlot.
            node.set("duration", IntentUtils.writeSlot(entity.duration));

            return node;
        }
    }

    /**
     * Null after the no-arg constructor; read always sets it from readEntityType before returning.
     */
    @Required
    private T entity_type;

    public Microphone() {

    }

    public Microphone(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Microphone setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public static Microphone read(JsonNode node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Built through the raw type, so T is unchecked here and the caller gets whatever variant
        // readEntityType produced for this slot name.
        Microphone entity = new Microphone(IntentUtils.readEntityType(node, "Microphone", slotName));

        return entity;
    }

    public static JsonNode write(Microphone entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // IntentUtils returns the entity type's node, which is cast to ObjectNode. It is then
        // returned as JsonNode, which compiles only because ObjectNode is assignable to it.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        return node;
    }

    /**
     * Returns the same field as getEntityType, so changes made through setEntityType are what the
     * base class sees.
     */
    @Override
    protected T entity() {
        return entity_type;
    }
}
