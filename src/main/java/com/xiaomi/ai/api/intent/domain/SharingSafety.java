/*
 * Represents an intent that carries no slots. read ignores both the JSON node and the entityType
 * hint and returns a new instance. write always yields an empty JSON object, and entity() builds a
 * fresh general on each call with an unchecked cast to T.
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

public class SharingSafety<T extends EntityType> extends IntentionEntity<T, general> {
    public SharingSafety() {
    }

    public static SharingSafety read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new SharingSafety();
    }

    public static JsonNode write(SharingSafety value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
