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
 * Domain with neither slots nor an entity_type field.
 */
public class Alarm<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity() {
        return (T) new general();
    }

    public Alarm() {
    }

    /**
     * Ignores both the reader and intentionName, so every input yields the same empty entity.
     */
    public static Alarm read(IntentReader reader, Optional<String> intentionName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        Alarm entity = new Alarm();
        return entity;
    }

    /**
     * Always returns an empty writer.
     */
    public static IntentReader write(Alarm entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.createWriter();
        return writer;
    }
}
