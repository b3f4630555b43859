/*
 * Stands for a flashlight entity with no slots of its own. read ignores its node and key and
 * returns a new instance, and write always yields an empty JSON object.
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

public class Flashlight<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity() {
        // No entity_type field is kept, so each call builds a new general instance and casts it to
        // T.
        return (T) new general();
    }

    public static Flashlight read(JsonNode reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Flashlight flashlight = new Flashlight();

        return flashlight;
    }

    public static JsonNode write(Flashlight value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        return writer;
    }
}
