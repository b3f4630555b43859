/*
 * Represents an intent that carries no slots and keeps no state. write always returns a new empty
 * JSON object, read ignores both its slots and device_id and returns a new instance, and __1
 * returns a newly created general object cast to T instead of any stored value.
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

public class JustSaid<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T __1() {
        return (T) (new general());
    }

    public static JsonNode write(final JustSaid intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    public static JustSaid read(final JsonNode slots, final Optional<String> device_id) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        JustSaid entity = new JustSaid();
        return entity;
    }

}
