/*
 * Stands for an intent with neither an entity type nor slots. read disregards its node and asr
 * arguments and returns a new blank instance, while write returns an empty ObjectNode every time.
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

public class FuzzySearch<T extends EntityType> extends IntentionEntity<T, general> {

    public static FuzzySearch read(JsonNode reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        FuzzySearch ret = new FuzzySearch();
        return ret;
    }

    public static JsonNode write(FuzzySearch obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        // Each call returns a newly created general cast to T, since the class has no field to
        // hold an entity type.
        return (T) new general();
    }

    public FuzzySearch() {
    }

}
