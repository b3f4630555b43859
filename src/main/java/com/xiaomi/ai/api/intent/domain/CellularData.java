/*
 * Models a cellular-data entity that carries no slots: read ignores the JSON node and returns a
 * new instance, write always yields an empty JSON object, and entity() reports a fresh general
 * instance cast to T.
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

public class CellularData<T extends EntityType> extends IntentionEntity<T, general> {
    public static CellularData read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CellularData that = new CellularData();

        return that;
    }

    public static JsonNode write(CellularData val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();

        return json;
    }

    public CellularData() {
    }

    /**
     * Every call builds a new general object, so two calls never return the same instance.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }
}
