/*
 * Models a voice-awaken intent entity made only of a required entity type T. It is read with
 * IntentUtils.readEntityType under the name "VoiceAwaken" and written back with
 * IntentUtils.writeEntityType. The nested setting payload holds a single optional Boolean
 * custom_design slot, serialized under its own key.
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

public class VoiceAwaken<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The no-arg constructor leaves this null until setEntityType is called, and write passes it
     * to writeEntityType as it is.
     */
    @Required
    private T entity_type;

    public static VoiceAwaken read(JsonNode reader, Optional<String> check_entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Hands the whole node to readEntityType; nothing apart from the entity type is read.
        return new VoiceAwaken<>(IntentUtils.readEntityType(reader, "VoiceAwaken", check_entity_type));
    }

    public static JsonNode write(VoiceAwaken input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The output is exactly the entity type's JSON, since this class has no other fields to
        // add.
        ObjectNode entity = (ObjectNode) IntentUtils.writeEntityType(input.entity_type);

        return entity;
    }

    @Override
    protected T entity() {
        // Returns null while no entity type has been set.
        return entity_type;
    }

    public VoiceAwaken() {
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public VoiceAwaken setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public VoiceAwaken(T t) {
        this.entity_type = t;
    }

    /**
     * Entity-type payload. An object without custom_design reads as an instance with an empty
     * slot, and writing that instance gives {}.
     */
    public static class setting implements EntityType {
        private Optional<Slot<Boolean>> custom_design = Optional.empty();

        public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting ret = new setting();
            if (reader.has("custom_design")) {
                ret.setCustomDesign(IntentUtils.<Boolean>readSlot(reader.get("custom_design"), Boolean.class));
            }
            return ret;
        }

        public static ObjectNode write(setting input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            if (input.custom_design.isPresent()) {
                o.put("custom_design", IntentUtils.writeSlot(input.custom_design.get()));
            }
            return o;
        }

        public Optional<Slot<Boolean>> getCustomDesign() {
            return this.custom_design;
        }

        public setting setCustomDesign(Slot<Boolean> custom_design) {
            this.custom_design = Optional.ofNullable(custom_design);
            return this;
        }
    }
}
