/*
 * Models the RandomSelect domain, which has no entity type and no slots. read ignores the intent
 * and prefix and returns a new instance, and write returns an empty object node.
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

public class RandomSelect<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    @SuppressWarnings("unchecked")
    protected T entity() {
        // Each call returns a new general, cast unchecked to T, since the domain stores no entity
        // type.
        return (T) new general();
    }

    public RandomSelect() {
    }

    public static RandomSelect read(JsonNode intent, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new RandomSelect();
    }

    public static JsonNode write(RandomSelect self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }
}
