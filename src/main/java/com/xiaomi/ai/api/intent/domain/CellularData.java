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
public class CellularData<T extends EntityType> extends IntentionEntity<T, general> {
    public static CellularData read(IntentReader reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        CellularData that = new CellularData();

        return that;
    }

    public static IntentReader write(CellularData val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        IntentWriter json = IntentUtils.objectMapper.createWriter();

        return json;
    }

    public CellularData() {
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
