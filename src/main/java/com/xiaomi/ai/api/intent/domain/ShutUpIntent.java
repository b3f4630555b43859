/*
 * Represents an intent with no slots: read ignores both the JSON node and the optional string and
 * returns a new instance, and write always yields an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class ShutUpIntent<T extends EntityType> extends IntentionEntity<T, general> {
    public static ShutUpIntent read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ShutUpIntent();
    }

    public static JsonNode write(ShutUpIntent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        // Builds a new general on each call and casts it unchecked to T, so the cast only holds
        // where T is general or a supertype of it.
        return (T) new general();
    }
}
