package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parser.IntentParseException;

/**
 * This intent has no slots. Its entity is a new general instance built on each call.
 */
public class ShoppingCart<T extends EntityType> extends IntentionEntity<T, general> {
    public ShoppingCart() {
    }

    public static ShoppingCart read(IntentReader reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        // Any input yields a new empty instance.
        return new ShoppingCart();
    }

    public static IntentReader write(ShoppingCart value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The written form is always an empty object.
        return IntentUtils.objectMapper.createWriter();
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
