/*
 * Wraps one entity type value as a Shortcut intention entity and converts it to and from Jackson
 * JSON trees. The static read passes the JSON node, the fixed name "Shortcut" and the optional
 * string to IntentUtils.readEntityType, then wraps the result in a new Shortcut. The static write
 * passes the stored entity type back to IntentUtils.writeEntityType. The nested button and
 * volButton types carry no fields, so their own read and write produce a fresh instance and an
 * empty JSON object.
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

public class Shortcut<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marked required, yet the no-argument constructor leaves it null, so it must be set through
     * setEntityType or the one-argument constructor before write or entity() use it.
     */
    @Required
    private T entity_type;

    public Shortcut() {
    }

    public static Shortcut read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new Shortcut(IntentUtils.readEntityType(reader, "Shortcut", optional));
    }

    public static JsonNode write(Shortcut shortcut) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The result of writeEntityType is cast to ObjectNode, so any other JsonNode subtype would
        // throw ClassCastException here.
        return (ObjectNode)IntentUtils.writeEntityType(shortcut.entity_type);
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Shortcut setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Shortcut(T entityType) {
        this.entity_type = entityType;
    }

    public static class button implements EntityType {
        public static Shortcut.button read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // The reader is not consulted, since button holds no data to restore.
            return new Shortcut.button();
        }

        public static ObjectNode write(Shortcut.button button) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class volButton implements EntityType {
        public static Shortcut.volButton read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new Shortcut.volButton();
        }

        public static ObjectNode write(Shortcut.volButton button) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
