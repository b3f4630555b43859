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
 * Slot-less domain. read ignores its arguments, write always returns an empty object, and entity
 * reports general.
 */
public class MiaiLab<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiaiLab read(IntentReader input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        MiaiLab res = new MiaiLab<>();
        return res;
    }

    public static IntentReader write(MiaiLab input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentReader res = IntentUtils.objectMapper.createObject();
        return res;
    }

    @Override
    protected T entity() {
        // Unchecked cast to T; a caller binding T to any other type gets ClassCastException at the
        // use site.
        return (T)new general();
    }
}
