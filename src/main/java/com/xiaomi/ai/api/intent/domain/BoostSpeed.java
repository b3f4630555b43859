/*
 * Represents a boost-speed intent with no slots and no stored entity type. read returns a new
 * empty instance whatever JSON and type name it receives. write returns a new empty object node
 * whatever instance it receives.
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

public class BoostSpeed<T extends EntityType> extends IntentionEntity<T, general> {
    public BoostSpeed() {
    }

    public static BoostSpeed read(JsonNode reader, Optional<String> entityTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        BoostSpeed speed = new BoostSpeed();
        return speed;
    }

    public static JsonNode write(BoostSpeed speed) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        return (T)(new general());
    }


}
