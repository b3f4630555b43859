/*
 * Represents a general-domain intent whose whole payload is a single entity-type value, for
 * example one of the three nested kinds here: a brightness level, a brightness or a color. read
 * hands the entire node, this intent's name and the stamp to IntentUtils.readEntityType and wraps
 * what comes back. write passes the stored value to IntentUtils.writeEntityType. Each nested kind
 * holds one required slot and reads and writes it under the key value, so each kind's write output
 * matches what its read looks up.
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

public class AmbientLamp<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return this.entity_type;
    }

    public static AmbientLamp read(JsonNode reader, Optional<String> stamp) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // This class does none of the parsing. The intent name is passed as the fixed string
        // AmbientLamp, along with the caller's stamp.
        return new AmbientLamp(IntentUtils.readEntityType(reader, "AmbientLamp", stamp));
    }

    public static JsonNode write(AmbientLamp intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast to ObjectNode throws ClassCastException if writeEntityType returns some other
        // kind of JsonNode. The result is then returned as a plain JsonNode.
        return (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
    }

    public AmbientLamp(T entity_type) {
        this.entity_type = entity_type;
    }

    public AmbientLamp() {
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public AmbientLamp setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Wraps an integer slot. It has the same shape as brightness below, and only the class
     * differs.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public static brightnessLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightnessLevel entity_type = new brightnessLevel();
            // A missing value key gives a null node from get, which is passed to readSlot
            // unchanged.
            entity_type.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));
            return entity_type;
        }

        public static ObjectNode write(brightnessLevel entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // The slot is written under the same value key that read looks up.
            writer.set("value", IntentUtils.writeSlot(entity_type.value));
            return writer;
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        public brightnessLevel() {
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
    }

    /**
     * Wraps an integer slot and reads and writes it exactly as brightnessLevel does.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public static brightness read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightness entity_type = new brightness();
            entity_type.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));
            return entity_type;
        }

        public static ObjectNode write(brightness entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("value", IntentUtils.writeSlot(entity_type.value));
            return writer;
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        public brightness() {
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Wraps a slot typed as Miai.Color instead of an integer. The read and write steps are
     * otherwise the same as in the other two kinds.
     */
    public static class color implements EntityType {
        @Required
        private Slot<Miai.Color> value;

        public static color read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            color entity_type = new color();
            // Miai.Color.class is the target type readSlot is asked to convert the slot's value
            // into.
            entity_type.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Color.class));
            return entity_type;
        }

        public static ObjectNode write(color entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("value", IntentUtils.writeSlot(entity_type.value));
            return writer;
        }

        public color(Slot<Miai.Color> value) {
            this.value = value;
        }

        public color() {
        }

        @Required
        public Slot<Miai.Color> getValue() {
            return this.value;
        }

        @Required
        public color setValue(Slot<Miai.Color> value) {
            this.value = value;
            return this;
        }
    }
}
