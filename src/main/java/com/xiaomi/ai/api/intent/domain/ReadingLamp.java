/*
 * Models the ReadingLamp domain. It holds one entity type, chosen by IntentUtils.readEntityType
 * under the domain name "ReadingLamp" and written back by IntentUtils.writeEntityType. Its two
 * nested entity types, brightnessLevel and brightness, share one shape: a single required Integer
 * value slot. value is read without a has check and written with no presence check, so an instance
 * needs a value before write.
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

public class ReadingLamp<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required. It stays null after the no-argument constructor until setEntityType supplies it.
     */
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    public ReadingLamp() {
    }

    /**
     * Choosing between brightnessLevel, brightness or any other entity type is left to
     * IntentUtils.readEntityType. The raw result is wrapped without a type parameter.
     */
    public static ReadingLamp read(JsonNode intent, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ReadingLamp(IntentUtils.readEntityType(intent, "ReadingLamp", prefix));
    }

    public static JsonNode write(ReadingLamp self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Output is only the entity type's tree, because ReadingLamp adds no domain-level keys.
        return (ObjectNode) IntentUtils.writeEntityType(self.entity_type);
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public ReadingLamp setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public ReadingLamp(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Same shape as brightness, but a separate class, so the two stay distinct entity types.
     */
    public static class brightnessLevel implements EntityType {
        /**
         * Required Integer slot. It is null after the no-argument constructor until setValue runs.
         */
        @Required
        private Slot<Integer> value;

        public brightnessLevel() {
        }

        /**
         * value is fetched with get and no has check, because the slot is required.
         */
        public static brightnessLevel read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightnessLevel self = new brightnessLevel();
            self.setValue(IntentUtils.readSlot(intent.get("value"), Integer.class));
            return self;
        }

        /**
         * value is passed to writeSlot with no presence check, so it must already be set.
         */
        public static ObjectNode write(brightnessLevel self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            intent.set("value", IntentUtils.writeSlot(self.value));
            return intent;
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

        /**
         * Sets the required value, so write can run at once.
         */
        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }

    /**
     * Same single required Integer value slot as brightnessLevel, kept as its own entity type.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness() {
        }

        /**
         * Reads value with get and no has check, since it is required.
         */
        public static brightness read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightness self = new brightness();
            self.setValue(IntentUtils.readSlot(intent.get("value"), Integer.class));
            return self;
        }

        /**
         * Emits only the value key. The slot is written unconditionally.
         */
        public static ObjectNode write(brightness self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            intent.set("value", IntentUtils.writeSlot(self.value));
            return intent;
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

        /**
         * Sets the required value directly, so no setValue call is needed before write.
         */
        public brightness(Slot<Integer> value) {
            this.value = value;
        }
    }
}
