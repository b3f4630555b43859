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
 * Carries no slots of its own, and both read and write ignore their arguments.
 */
public class Printing<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * A fresh general is built on every call, so two calls never return the same instance.
     */
    @Override
    protected T entity(){ return (T) new general(); }

    /**
     * Neither the node nor typeName affects the result.
     */
    public static Printing read(m_2 node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        return new Printing();
    }

    /**
     * The printing argument is never read; only the objectMapper.t() result is returned.
     */
    public static m_2 write(Printing printing) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 result = IntentUtils.objectMapper.t();
        return result;
    }
}
