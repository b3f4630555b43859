package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import errors.IntentParseException;

/**
 * Stateless: read ignores the reader and version and returns a new instance, and write never looks
 * at val.
 */
public class UserLogin<T extends EntityType> extends IntentionEntity<T, general> {
    public static UserLogin read(IntentReader reader, Optional<String> version) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        return new UserLogin<>();
    }

    public static IntentReader write(UserLogin val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.t();
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
