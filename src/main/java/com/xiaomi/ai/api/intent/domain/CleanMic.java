/*
 * Models an intention with no slots and no selectable entity type. read ignores its JSON node and
 * name and returns a bare instance, write returns an empty JSON object, and entity() builds a new
 * general object on every call and casts it to T.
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

public class CleanMic<T extends EntityType> extends IntentionEntity<T,general>{
    @Override
    protected T entity() {
        // The unchecked cast is needed because general is the fixed second type argument while
        // this method must return T.
        return (T) new general();
    }

    public static CleanMic read(JsonNode intentReader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CleanMic intention = new CleanMic();
        return intention;
    }

    public static JsonNode write(CleanMic intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
        return intentWriter;
    }
}
