/*
 * Models a transport-card intent that stores no data. read ignores its arguments and returns a
 * fresh instance, and write returns an empty JSON object, so nothing besides the class survives a
 * round trip.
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

public class TransportCard<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * With no stored entity type, this builds a new general on every call. The cast to T is
     * unchecked because of erasure.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public static TransportCard read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        TransportCard card = new TransportCard<>();
        return card;
    }

    /**
     * Nothing is taken from card, so the output is always an empty object node.
     */
    public static JsonNode write(TransportCard card) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }
}
