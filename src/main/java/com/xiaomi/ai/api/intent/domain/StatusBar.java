package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import jsonnode.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import jsonerror.IntentParseException;

/**
 * No slots and no entity type field. read ignores both the reader and $explictTypeName, and write
 * always yields an empty object.
 */
public class StatusBar<T extends EntityType> extends IntentionEntity<T, general> {
    public static StatusBar read(IntentReader reader, Optional<String> $explictTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        return new StatusBar();
    }

    public static IntentReader write(com.xiaomi.ai.api.intent.domain.StatusBar $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.t();
        return writer;
    }

    @Override
    protected T entity() {
      // Unchecked cast of a fresh general on every call. T is never checked against it.
      return (T)new com.xiaomi.ai.api.intent.general();
    }
}
