package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import io.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parse.IntentParseException;

/**
 * Carries no fields. read ignores its reader and optional argument, and write always emits an
 * empty object whatever card it is given.
 */
public class TransportCard<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity() {
        // Builds a new general on every call and casts it unchecked to T.
        return (T) new general();
    }

    public static TransportCard read(IntentReader reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        TransportCard card = new TransportCard<>();
        return card;
    }

    public static IntentReader write(TransportCard card) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.newObject();
        return writer;
    }
}
