/*
 * Represents a status-bar intent with no slots and no stored entity type. read ignores its input
 * and returns a new instance, and write always yields an empty JSON object. entity() builds a new
 * general on each call and casts it unchecked to T.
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

public class StatusBar<T extends EntityType> extends IntentionEntity<T, general> {
    public static StatusBar read(JsonNode reader, Optional<String> $explictTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new StatusBar();
    }

    /**
     * Nothing from $this is read, so every instance serializes to the same empty object.
     */
    public static JsonNode write(com.xiaomi.ai.api.intent.domain.StatusBar $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
      return (T)new com.xiaomi.ai.api.intent.general();
    }
}
