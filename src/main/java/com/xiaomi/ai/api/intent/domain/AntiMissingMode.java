package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parsing.IntentParseException;

/**
 * A slotless intent whose entity is always a fresh general.
 */
public class AntiMissingMode<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    protected T entity() {
        return (T) new general();
    }

    /**
     * Every read yields a blank instance, whatever reader holds.
     */
    public static AntiMissingMode read(IntentReader reader, Optional<String> stamp) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        return new AntiMissingMode();
    }

    // This intent carries no slots, so it is written as an empty node.
    public static IntentReader write(AntiMissingMode intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.t();
    }
}
