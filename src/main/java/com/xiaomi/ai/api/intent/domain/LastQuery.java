/*
 * Reads and writes an intent that has no fields: read returns a new instance whatever the JSON and
 * entity-type argument, and write returns a new empty ObjectNode whatever the instance.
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

public class LastQuery<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Stores no entity type; each call builds a fresh general and casts it unchecked to T.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public LastQuery() {
    }

    public static LastQuery read(JsonNode __reader, Optional<String> __entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        LastQuery result = new LastQuery<>();
        return result;
    }

    /**
     * The output is always empty, so writing and then reading gives back an equivalent instance.
     */
    public static JsonNode write(LastQuery __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
        return __writer;
    }
}
