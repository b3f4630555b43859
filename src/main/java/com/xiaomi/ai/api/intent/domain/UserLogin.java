/*
 * Carries no data: read ignores its node and version and returns a new UserLogin, write ignores
 * its argument and returns objectMapper.createObjectNode(), and entity() builds a new general on
 * each call.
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

public class UserLogin<T extends EntityType> extends IntentionEntity<T, general> {
    public static UserLogin read(JsonNode reader, Optional<String> version) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new UserLogin<>();
    }

    public static JsonNode write(UserLogin val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        // The cast is unchecked, so whatever T is, the object returned is a general, and each call
        // returns a distinct instance.
        return (T) new general();
    }
}
