/*
 * Models a video-toolbox intent entity that carries no fields. read ignores both the JSON node and
 * check_entity_type and returns a new empty instance, and write always returns an empty JSON
 * object.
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

public class VideoToolbox<T extends EntityType> extends IntentionEntity<T, general> {

    public static VideoToolbox read(JsonNode reader, Optional<String> check_entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        VideoToolbox<EntityType> ret = new VideoToolbox<>();
        return ret;
    }

    public static JsonNode write(VideoToolbox input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode entity = IntentUtils.objectMapper.createObjectNode();

        return entity;
    }

    @Override
    protected T entity() {
        // No entity type is stored; a new general is created and cast to T on every call.
        return (T) new general();
    }
}
