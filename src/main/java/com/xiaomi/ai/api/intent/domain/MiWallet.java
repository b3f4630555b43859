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
 * Slot-less domain. read returns a new instance whatever the input, write emits an empty object,
 * and entity reports general.
 */
public class MiWallet<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiWallet read(IntentReader input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        MiWallet res = new MiWallet<>();
        return res;
    }

    public static IntentReader write(MiWallet input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentReader res = IntentUtils.objectMapper.createObject();
        return res;
    }

    @Override
    protected T entity() {
        // Unchecked cast; T is erased at runtime, so a mismatch surfaces only at the use site.
        return (T)new general();
    }
}
