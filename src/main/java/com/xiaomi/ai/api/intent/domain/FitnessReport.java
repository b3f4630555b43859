package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import builders.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import errors.IntentParseException;

/**
 * An intent with no slots. read ignores the reader and the prefix, write returns an empty writer,
 * and entity() returns a new general on every call.
 */
public class FitnessReport<T extends EntityType> extends IntentionEntity<T, general> {

    public FitnessReport() {
    }


    public static FitnessReport read(IntentReader reader, Optional<String> intentTypePrefix) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

        FitnessReport instance = new FitnessReport();
        return instance;
    }

    public static IntentReader write(FitnessReport instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.newWriter();
        return writer;
    }

    @Override
    protected T entity() {
        return (T) new general();
    }

}
