/*
 * A slot-free intent, so its JSON form is always {}. read returns a new instance whatever the node
 * and hint hold, and write never inspects the value it is given. Each entity() call creates a new
 * general, cast unchecked to T.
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

public class ShoppingCart<T extends EntityType> extends IntentionEntity<T, general> {
    public ShoppingCart() {
    }

    public static ShoppingCart read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ShoppingCart();
    }

    public static JsonNode write(ShoppingCart value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
