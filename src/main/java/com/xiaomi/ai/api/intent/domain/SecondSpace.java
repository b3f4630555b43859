package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import app.output.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import app.parse.IntentParseException;

/**
 * Carries no slots. read ignores the reader and targetDeviceId, and write always returns an empty
 * writer, so any input fields are dropped.
 */
public class SecondSpace<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    public static SecondSpace read(IntentReader reader, Optional<String> targetDeviceId) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        SecondSpace result = new SecondSpace();

        return result;
    }

    public static IntentReader write(SecondSpace intentReaderObj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.createWriter();

        return writer;
    }

    @Override
    protected T entity() {
        // Builds a new general object on each call.
        return (T) new com.xiaomi.ai.api.intent.general();
    }

    public SecondSpace() {
    }
}
