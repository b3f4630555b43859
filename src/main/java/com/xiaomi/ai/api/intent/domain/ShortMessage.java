package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parser.IntentParseException;

public class ShortMessage<T extends EntityType> extends IntentionEntity<T, general> {
    public ShortMessage() {
    }

    public static ShortMessage read(IntentReader reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        return new ShortMessage();
    }

    public static IntentReader write(ShortMessage value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createWriter();
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
