/*
 * Represents a transmission intent that holds no data. read ignores the JSON node and colonType
 * and returns a fresh instance. write ignores the object it is given and always returns a new
 * empty ObjectNode, so the JSON form of this class is {}.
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

public class MiTransmission<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiTransmission read(JsonNode input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiTransmission res = new MiTransmission<>();
        return res;
    }

    public static JsonNode write(MiTransmission input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        JsonNode res = IntentUtils.objectMapper.createObjectNode();
        return res;
    }

    @Override
    protected T entity() {
        // Creates a new general every time. The cast to T is unchecked and cannot catch a
        // mismatched T.
        return (T)new general();
    }
}
