/*
 * Models an intent that carries no entity type and no slots. read returns a blank instance
 * whatever node or asr value it gets, and write always produces an empty JSON object.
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

public class FullScreen<T extends EntityType> extends IntentionEntity<T, general> {

    public static FullScreen read(JsonNode reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        FullScreen ret = new FullScreen();
        return ret;
    }

    public static JsonNode write(FullScreen obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        // A fresh general is created and cast to T each time, because the class keeps no entity
        // type field.
        return (T) new general();
    }

    public FullScreen() {
    }

}
