/*
 * Stands for a free window entity with no slots. read returns a new instance without looking at
 * the node or key, and write returns an empty JSON object.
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

public class FreeWindow<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity() {
        // There is no stored entity type, so each call creates a new general and casts it to T;
        // two calls give distinct objects.
        return (T) new general();
    }

    public static FreeWindow read(JsonNode reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        FreeWindow freeWindow = new FreeWindow();

        return freeWindow;
    }

    public static JsonNode write(FreeWindow value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        return writer;
    }
}
