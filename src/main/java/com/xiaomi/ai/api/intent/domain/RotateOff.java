/*
 * Defines an intent entity with no fields. read ignores its node and refer and returns a new
 * instance, and write always returns a new empty JSON object.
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

public class RotateOff<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Builds a new general instance on each call, because this class stores no entity type.
     */
    @Override
    protected T entity() {
        return (T)new general();
    }

    public static RotateOff read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        RotateOff e = new RotateOff<>();

        return e;
    }

    public static JsonNode write(RotateOff e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

}
