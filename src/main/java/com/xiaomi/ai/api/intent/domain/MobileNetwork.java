/*
 * Represents the mobile network domain, which has no fields. read ignores its node and slot name
 * and returns a bare instance, and write returns an empty object node. entity() supplies a new
 * general cast to T on every call.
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

public class MobileNetwork<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The cast to T is unchecked, and each call makes a distinct general object rather than
     * returning stored state.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    /**
     * No key of the node is inspected, so the result does not depend on the input.
     */
    public static MobileNetwork read(JsonNode node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MobileNetwork entity = new MobileNetwork();

        return entity;
    }

    /**
     * The entity argument is unused; every call yields an empty object node.
     */
    public static JsonNode write(MobileNetwork entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();

        return node;
    }
}
