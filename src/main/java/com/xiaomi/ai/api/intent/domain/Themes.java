/*
 * Represents the Themes intent, which has no slots and no stored entity type. read returns a bare
 * instance without looking at reader or entityType, and write always produces an empty JSON
 * object. entity() reports a general instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Themes<T extends EntityType> extends IntentionEntity<T, general> {
    public Themes() {
    }


    public static Themes read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new Themes();
    }

    public static JsonNode write(Themes themes) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    /**
     * Creates a new general object on every call rather than holding one; it is cast to T.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }


}
