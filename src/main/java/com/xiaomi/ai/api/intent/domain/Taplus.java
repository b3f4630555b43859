/*
 * Represents a Taplus intent that holds no data: read ignores both the JSON node and the entity
 * name and returns a fresh instance, and write always returns an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Taplus<T extends EntityType> extends IntentionEntity<T, general> {
    public static Taplus read(JsonNode _reader, Optional<String> entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Taplus result = new Taplus();
        return result;
    }

    public static JsonNode write(Taplus _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode _writer = IntentUtils.objectMapper.createObjectNode();
        return _writer;
    }

    /**
     * With no stored entity type, each call creates a new general and casts it to T unchecked, so
     * the cast is not verified at runtime.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }
}
