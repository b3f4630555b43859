/*
 * Defines an intent entity with no slots and no stored entity type. read ignores its JSON node and
 * refer and returns a bare instance, and write always returns a new empty object.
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

public class RetractIntent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Builds a new general instance on each call, because this class has no entity_type field to
     * return.
     */
    @Override
    protected T entity() {
        return (T)new general();
    }

    public static RetractIntent read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        RetractIntent e = new RetractIntent<>();

        return e;
    }

    public static JsonNode write(RetractIntent e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

}
