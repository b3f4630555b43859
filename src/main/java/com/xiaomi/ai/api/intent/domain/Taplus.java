package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

/**
 * Taplus carries no slots. read ignores both the reader and the entity hint, and write produces an
 * empty object.
 */
public class Taplus<T extends EntityType> extends IntentionEntity<T, general> {
    public static Taplus read(IntentReader _reader, Optional<String> entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        Taplus result = new Taplus();
        return result;
    }

    public static IntentReader write(Taplus _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter _writer = IntentUtils.objectMapper.createWriter();
        return _writer;
    }

    @Override
    protected T entity() {
        // No entity type is stored, so every call returns a new general instance through an
        // unchecked cast to T.
        return (T) new general();
    }
}
