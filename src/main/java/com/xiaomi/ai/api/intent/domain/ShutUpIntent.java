package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

/**
 * Intent with no slots. read ignores both arguments and write always produces an empty writer.
 */
public class ShutUpIntent<T extends EntityType> extends IntentionEntity<T, general> {
    public static ShutUpIntent read(IntentReader reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        return new ShutUpIntent();
    }

    public static IntentReader write(ShutUpIntent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createWriter();
    }

    /**
     * Builds a fresh general on every call. The cast is unchecked, so the object is a general
     * whatever T is bound to.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }
}
