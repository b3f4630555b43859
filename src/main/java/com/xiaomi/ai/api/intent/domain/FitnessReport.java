/*
 * Represents an intent with no slots. read ignores both its JSON and the prefix and returns a
 * fresh instance, and write always returns a new empty object. entity() builds a new general on
 * each call, so any instance round-trips as {}.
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

public class FitnessReport<T extends EntityType> extends IntentionEntity<T, general> {

    public FitnessReport() {
    }


    public static FitnessReport read(JsonNode reader, Optional<String> intentTypePrefix) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

        FitnessReport instance = new FitnessReport();
        return instance;
    }

    /**
     * Built from the shared objectMapper, not from the instance, whose contents never affect the
     * result.
     */
    public static JsonNode write(FitnessReport instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        return (T) new general();
    }

}
