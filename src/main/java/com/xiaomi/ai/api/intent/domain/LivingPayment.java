package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * Has no fields. entity() returns a new general on every call, cast unchecked to T; read ignores
 * both the reader and __entityType, and write emits no keys.
 */
public class LivingPayment<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    protected T entity() {
        return (T) new general();
    }

    public LivingPayment() {
    }

    public static LivingPayment read(m_2 __reader, Optional<String> __entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        LivingPayment result = new LivingPayment<>();
        return result;
    }

    public static m_2 write(LivingPayment __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 __writer = IntentUtils.objectMapper.t();
        return __writer;
    }
}
