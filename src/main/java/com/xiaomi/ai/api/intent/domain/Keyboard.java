/*
 * Represents a keyboard intent whose only content is its required entity type, with no slots of
 * its own. read builds that entity type from the slots JSON with the intent name "Keyboard" and
 * device_id, and write returns the JSON produced for it unchanged apart from the cast. virtual is
 * the one nested entity type, and it always maps to an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

// 键盘
public class Keyboard<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Stays null after the no-argument constructor until setEntityType is called.
     */
    @Required
    private T entity_type;

    public Keyboard(final T entity_type) {
        this.entity_type = entity_type;
    }

    public Keyboard() {
    }

    public static Keyboard read(final JsonNode slots, final Optional<String> device_id) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Keyboard keyboard = new Keyboard(IntentUtils.readEntityType(slots, "Keyboard", device_id));
        return keyboard;
    }

    /**
     * The cast to ObjectNode throws ClassCastException if writeEntityType returns another kind of
     * node.
     */
    public static JsonNode write(final Keyboard keyboard) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode slots = (ObjectNode) IntentUtils.writeEntityType(keyboard.entity_type);
        return slots;
    }

    @Override
    protected T __1() {
        // Returns the stored entity type, which may be null.
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Keyboard setEntityType(final T entityType) {
        this.entity_type = entityType;
        return this;
    }

    /**
     * Entity type with no slots: read ignores its input, and write always returns a new empty
     * object from the shared objectMapper.
     */
    public static class virtual implements EntityType {

        public static virtual read(final JsonNode slots) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new virtual();
        }

        public static ObjectNode write(final virtual entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }
}
