/*
 * Models an intention with no slots and no selectable entity type. read returns a bare instance
 * whatever its JSON node and name, write returns an empty JSON object, and entity() answers each
 * call with a new general object cast to T.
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

public class CloudService<T extends EntityType> extends IntentionEntity<T,general>{
    @Override
    protected T entity() {
        // A fresh general object is built on every call; the unchecked cast bridges the fixed
        // general type argument and the T return type.
        return (T) new general();
    }

    public static CloudService read(JsonNode intentReader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CloudService intention = new CloudService();
        return intention;
    }

    public static JsonNode write(CloudService intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
        return intentWriter;
    }
}
