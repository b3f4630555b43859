package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import output.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

/**
 * Domain with no slots and no entity type of its own.
 */
public class FullDuplex<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Ignores both reader and asr and always returns an empty instance.
     */
    public static FullDuplex read(IntentReader reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        FullDuplex ret = new FullDuplex();
        return ret;
    }

    public static IntentReader write(FullDuplex obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.newWriter();
        return writer;
    }

    /**
     * Each call makes a new general, and the cast to T is unchecked.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public FullDuplex() {
    }

}
