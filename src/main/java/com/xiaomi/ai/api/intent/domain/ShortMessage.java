/*
 * An intent with no slots: read returns a new instance without looking at the node or hint, write
 * always returns an empty object node, and each entity() call yields a new general cast unchecked
 * to T.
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

public class ShortMessage<T extends EntityType> extends IntentionEntity<T, general> {
    public ShortMessage() {
    }

    public static ShortMessage read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ShortMessage();
    }

    public static JsonNode write(ShortMessage value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
