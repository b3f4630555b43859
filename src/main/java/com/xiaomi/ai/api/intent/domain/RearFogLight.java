/*
 * Maps a rear fog light intent between Jackson JSON trees and Java objects. The outer generic
 * class holds one entity-type payload, which its static read and write pass through
 * IntentUtils.readEntityType and writeEntityType. The nested brightness and brightnessLevel
 * payloads each carry one integer slot under the JSON key "value". Each payload is built by its
 * own read and emitted by its own write, with no other fields. The instance argument of read is
 * passed through to IntentUtils untouched.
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

public class RearFogLight<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public RearFogLight setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public RearFogLight() {
    }

    /**
     * Hands the whole node and the literal class name "RearFogLight" to
     * IntentUtils.readEntityType, and the returned entity becomes entity_type; no other keys of in
     * are read here.
     */
    public static RearFogLight read(JsonNode in, Optional<String> instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        RearFogLight ret = new RearFogLight(IntentUtils.readEntityType(in, "RearFogLight", instance));
        return ret;
    }

    public static JsonNode write(RearFogLight intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast to ObjectNode throws ClassCastException if writeEntityType returns any other
        // kind of JsonNode, so a payload must serialize as a JSON object.
        ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        return out;
    }

    public RearFogLight(T entity_type) {
        this.entity_type = entity_type;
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

        public brightness() {
        }

        public static brightness read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightness ret = new brightness();
            // Unlike the optional fields in other intents, value is read without a has() check;
            // when the key is missing, Jackson's get returns null and that null goes straight to
            // readSlot.
            ret.setValue(IntentUtils.readSlot(in.get("value"), Integer.class));
            return ret;
        }

        public static ObjectNode write(brightness intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            // Writes only value, so a brightness payload is emitted as an object holding the
            // single key "value".
            out.set("value", IntentUtils.writeSlot(intent.value));
            return out;
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }
    }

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

        public brightnessLevel() {
        }

        public static brightnessLevel read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightnessLevel ret = new brightnessLevel();
            // Same shape as brightness, with one required integer slot under "value", so the two
            // payloads differ only by their Java type and not by their JSON keys.
            ret.setValue(IntentUtils.readSlot(in.get("value"), Integer.class));
            return ret;
        }

        public static ObjectNode write(brightnessLevel intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            out.set("value", IntentUtils.writeSlot(intent.value));
            return out;
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }
}
