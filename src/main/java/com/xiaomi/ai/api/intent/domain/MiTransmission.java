package com.xiaomi.ai.api.intent.domain;

import exception.IntentParseException;
import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * Slot-less domain. read ignores input and colonType and returns a new instance; write always
 * produces an empty object.
 */
public class MiTransmission<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiTransmission read(IntentReader input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        MiTransmission res = new MiTransmission<>();
        return res;
    }

    public static IntentReader write(MiTransmission input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentReader res = IntentUtils.objectMapper.createObject();
        return res;
    }

    @Override
    protected T entity() {
        // Unchecked cast to T; binding T to anything other than general fails only where the
        // result is used.
        return (T)new general();
    }
}
