/*
 * Represents a ScreenInvertColor intent with no slots. read returns a new instance without
 * consulting the node or the intent name, and write always yields an empty object node from
 * IntentUtils.objectMapper, so the JSON form carries only the fact of the intent.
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

public class ScreenInvertColor<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    protected T entity() {
        // Each call returns a newly created general object cast to T with no runtime check.
        return (T) new general();
    }

    public static ScreenInvertColor read(JsonNode reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ScreenInvertColor ret = new ScreenInvertColor<>();
        return ret;
    }

    public static JsonNode write(ScreenInvertColor x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
        return ret;
    }
}
