package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exceptions.IntentParseException;

/**
 * Entity with no slots. read ignores both the reader and entityType, write always returns an empty
 * writer, and entity() always returns a new general.
 */
public class ChildSpace<T extends EntityType> extends IntentionEntity<T, general> {
    public static ChildSpace read(IntentReader reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        ChildSpace that = new ChildSpace();

        return that;
    }

    public static IntentReader write(ChildSpace val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        IntentWriter json = IntentUtils.objectMapper.createWriter();

        return json;
    }

    public ChildSpace() {
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
