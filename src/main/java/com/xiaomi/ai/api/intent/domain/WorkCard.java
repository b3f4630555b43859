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
 * Intent with no slots and no entity-type field.
 */
public class WorkCard<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Returns an empty instance without consulting reader or id; write likewise adds nothing.
     */
    public static WorkCard read(m_2 reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        WorkCard intention = new WorkCard();
        return intention;
    }

    public static m_2 write(WorkCard workCard)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 writer = IntentUtils.objectMapper.t();
        return writer;
    }

    /**
     * A new general per call; the cast to T is unchecked.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

}
