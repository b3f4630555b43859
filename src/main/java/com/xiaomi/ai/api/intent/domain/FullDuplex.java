/*
 * Represents an intent with no entity type and no slots. read ignores both the node and the asr
 * value and returns a blank instance, and write returns an empty JSON object.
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

public class FullDuplex<T extends EntityType> extends IntentionEntity<T, general> {

    public static FullDuplex read(JsonNode reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        FullDuplex ret = new FullDuplex();
        return ret;
    }

    public static JsonNode write(FullDuplex obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        // Builds a new general on each call and casts it to T, since no entity type is stored.
        return (T) new general();
    }

    public FullDuplex() {
    }

}
