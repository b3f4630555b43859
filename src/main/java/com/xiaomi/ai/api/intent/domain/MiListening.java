/*
 * Stands for a listening intent with no slots. read discards the JSON node and colonType and
 * returns a new instance. write discards its argument and returns an empty object, so nothing
 * survives a round trip except the class itself.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class MiListening<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiListening read(JsonNode input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiListening res = new MiListening<>();
        return res;
    }

    public static JsonNode write(MiListening input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        JsonNode res = IntentUtils.objectMapper.createObjectNode();
        return res;
    }

    @Override
    protected T entity() {
        // Each call returns a new general. The unchecked cast means T is not checked at this
        // point.
        return (T)new general();
    }
}
