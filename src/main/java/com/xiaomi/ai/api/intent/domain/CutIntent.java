/*
 * Models an intent that holds no data: read returns a new empty instance and write returns an
 * empty JSON object, so nothing in the node survives a round trip.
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

/**
 * Declares no fields or constructors, so only the implicit no-arg constructor exists.
 */
public class CutIntent<T extends EntityType> extends IntentionEntity<T, general> {
    // This intent carries no entity type of its own, so it always reports the general one.
    @Override
    protected T entity() {
        general g = new general();
        return (T) g;
    }

    /**
     * Neither node nor optional is consulted.
     */
    public static CutIntent read(JsonNode node, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CutIntent ci = new CutIntent<>();

        return ci;
    }

    public static JsonNode write(CutIntent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The output is always an empty object, whatever the intent holds.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();


        return node;
    }
}
