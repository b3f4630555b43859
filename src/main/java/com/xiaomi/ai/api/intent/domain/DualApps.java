/*
 * Models an intention that carries no data: read ignores the node and the optional domain name and
 * returns a new instance, and write always returns an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class DualApps<T extends EntityType> extends IntentionEntity<T, general> {


    public DualApps() {
    }

    /**
     * With no stored entity type, entity() builds a new general on each call and casts it
     * unchecked to T, so callers get a fresh object every time.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public static DualApps read(JsonNode intentReader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new DualApps<>();
    }

    public static JsonNode write(DualApps intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }
}
