/*
 * Holds an intention entity with no slots. read ignores both the JSON and the intention name, and
 * write always returns an empty JSON object.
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

public class Alarm<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Returns a new general on every call, cast to T unchecked, because the class stores no entity
     * type.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public Alarm() {
    }

    /**
     * Neither argument is read; every call returns a fresh, empty Alarm.
     */
    public static Alarm read(JsonNode reader, Optional<String> intentionName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Alarm entity = new Alarm();
        return entity;
    }

    public static JsonNode write(Alarm entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }
}
