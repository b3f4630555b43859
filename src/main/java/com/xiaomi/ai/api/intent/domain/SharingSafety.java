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
 * This intent carries no slots. Read and write therefore have nothing to transfer, and the entity
 * is a fresh general on every call.
 */
public class SharingSafety<T extends EntityType> extends IntentionEntity<T, general> {
    public SharingSafety() {
    }

    public static SharingSafety read(IntentReader reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        // Returns a new empty instance whatever the reader holds.
        return new SharingSafety();
    }

    public static IntentReader write(SharingSafety value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Emits an empty object from the shared mapper.
        return IntentUtils.objectMapper.createWriter();
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
