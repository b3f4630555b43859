/*
 * Models an app-hiding intent that carries no entity type and no slots. read ignores both the node
 * and the intent name and returns a fresh instance, write ignores its argument and returns an
 * empty JSON object, and entity() builds a new general on each call, so the JSON form of this
 * intent is always {}.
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

public class HideApp<T extends EntityType> extends IntentionEntity<T, general> {

    public HideApp() {
    }

    // this domain carries no entity type of its own
    @Override
    protected T entity() {
        // The cast to T is unchecked because of erasure, so nothing is verified at this line; a
        // new object is made on every call.
        return (T)new general();
    }

    public static HideApp read(JsonNode reader, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException, JsonProcessingException {
        HideApp<EntityType> intentionEntity = new HideApp<EntityType>(
        );

        return intentionEntity;
    }

    public static JsonNode write(HideApp app) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        ObjectNode writer = IntentUtils
                .objectMapper.createObjectNode();

        return writer;
    }
}
