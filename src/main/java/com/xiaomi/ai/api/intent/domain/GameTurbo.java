/*
 * Describes an intent without entity type or slots. read returns a new blank instance and never
 * looks at the node or asr value, and write hands back an empty JSON object.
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

public class GameTurbo<T extends EntityType> extends IntentionEntity<T, general> {

    public static GameTurbo read(JsonNode reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        GameTurbo ret = new GameTurbo();
        return ret;
    }

    public static JsonNode write(GameTurbo obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        return writer;
    }

    @Override
    protected T entity() {
        // No entity type is stored, so each call builds a new general and casts it to T.
        return (T) new general();
    }

    public GameTurbo() {
    }

}
