/*
 * Represents an intent with no slots: read builds a new instance and ignores both the JSON node
 * and the entity-type argument, while write returns a new empty ObjectNode on every call.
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

public class LivingPayment<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * No entity type is stored; each call returns a new general cast unchecked to T.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public LivingPayment() {
    }

    /**
     * Nothing in __reader is read, so any input, including an empty object, gives the same result.
     */
    public static LivingPayment read(JsonNode __reader, Optional<String> __entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        LivingPayment result = new LivingPayment<>();
        return result;
    }

    public static JsonNode write(LivingPayment __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
        return __writer;
    }
}
