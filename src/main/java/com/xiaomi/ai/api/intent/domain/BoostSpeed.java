package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Intent with no slots. read() takes nothing from its arguments, and write() returns a writer with
 * no keys set.
 */
public class BoostSpeed<T extends EntityType> extends IntentionEntity<T, general> {
    public BoostSpeed() {
    }

    public static BoostSpeed read(IntentReader reader, Optional<String> entityTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        BoostSpeed speed = new BoostSpeed();
        return speed;
    }

    public static IntentReader write(BoostSpeed speed) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.t();
    }

    /**
     * Each call builds a new general and casts it unchecked to T.
     */
    @Override
    protected T entity() {
        return (T)(new general());
    }


}
