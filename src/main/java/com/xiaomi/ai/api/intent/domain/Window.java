/*
 * Models an intention with no slots and no stored entity type. read ignores both the reader and
 * the id and returns a new instance, write returns an empty JSON object, and entity() supplies a
 * new general instance on each call.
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

public class Window<T extends EntityType> extends IntentionEntity<T, general> {

    public static Window read(JsonNode reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Window intention = new Window();
        return intention;
    }

    public static JsonNode write(Window window)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The argument is not read, so every Window serializes to {}.
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        return (T) new general();
    }

}
