/*
 * Models an icon-arrangement intent entity that holds only a required entity type T and no slots,
 * converted to and from Jackson JSON trees. The static read resolves the type through
 * IntentUtils.readEntityType. The static write returns the node from IntentUtils.writeEntityType
 * with nothing added. The nested auto and currentScreen classes are the candidate types and carry
 * no data.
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

public class IconArragement<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Leaves entity_type null until setEntityType is called; write passes that field on as it is.
     */
    public IconArragement() {}

    @Required
    private T entity_type;

    public IconArragement(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public IconArragement setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Marker type: read ignores the reader and returns a new instance, and write returns an empty
     * node.
     */
    public static class auto implements EntityType {

        public static auto read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            auto entity = new auto();
            return entity;
        }

        public static ObjectNode write(auto entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class currentScreen implements EntityType {

        public static currentScreen read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            currentScreen entity = new currentScreen();
            return entity;
        }

        public static ObjectNode write(currentScreen entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Only the entity type is read, using the literal "IconArragement" and defaultValue; every
     * other key in reader is ignored.
     */
    public static IconArragement read(JsonNode reader, Optional<String> defaultValue) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        IconArragement entity = new IconArragement(IntentUtils.readEntityType(reader, "IconArragement", defaultValue));
        return entity;
    }

    /**
     * The cast assumes writeEntityType returns an ObjectNode and fails with ClassCastException
     * otherwise.
     */
    public static JsonNode write(IconArragement entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return writer;
    }
}
