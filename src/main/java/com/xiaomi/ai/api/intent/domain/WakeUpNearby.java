/*
 * Represents an intention that carries no data. read ignores both the node and the intent name,
 * and write returns a new empty JSON object without consulting any entity type.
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

public class WakeUpNearby<T extends EntityType> extends IntentionEntity<T, general> {

    public WakeUpNearby() {
    }

    @Override
    protected T entity() {
        // A fresh general instance is made on each call, because this class stores no entity type
        // to return.
        return (T) new general();
    }

    public static WakeUpNearby read(JsonNode _reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        WakeUpNearby _intention = new WakeUpNearby();

        return _intention;
    }

    public static JsonNode write(WakeUpNearby _intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode _instruction = IntentUtils.objectMapper.createObjectNode();

        return _instruction;
    }
}
