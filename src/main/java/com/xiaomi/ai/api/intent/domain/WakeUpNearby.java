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
 * Intention with no fields. read ignores both the reader and intentName, and write emits neither
 * an entity type nor any keys.
 */
public class WakeUpNearby<T extends EntityType> extends IntentionEntity<T, general> {

    public WakeUpNearby() {
    }

    /**
     * Returns a fresh general on every call, regardless of T. The cast is unchecked under erasure,
     * so a mismatch would surface only at the caller.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public static WakeUpNearby read(m_2 _reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        WakeUpNearby _intention = new WakeUpNearby();

        return _intention;
    }

    public static m_2 write(WakeUpNearby _intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 _instruction = IntentUtils.objectMapper.t();

        return _instruction;
    }
}
