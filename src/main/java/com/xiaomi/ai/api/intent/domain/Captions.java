/*
 * Converts a captions intent between Jackson JSON and an object whose only state is its required
 * entity type. read passes the node and the optional value to IntentUtils.readEntityType under the
 * domain name "Captions" and wraps the result. write returns the node produced for that entity
 * type with nothing added. The nested setting class is a field-less entity type whose read ignores
 * its node and whose write yields an empty object.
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

public class Captions<T extends EntityType> extends IntentionEntity<T, general> {
    public static class setting implements EntityType {
        public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new setting();
        }

        public static ObjectNode write(setting setting) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    @Required
    private T entity_type;

    public Captions() {
    }

    public Captions(T t) {
        this.entity_type = t;
    }

    public static Captions read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new Captions(IntentUtils.readEntityType(reader, "Captions", optional));
    }

    public static JsonNode write(Captions captions) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(captions.entity_type);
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
    public Captions setEntityType(T t) {
        this.entity_type = t;
        return this;
    }
}
