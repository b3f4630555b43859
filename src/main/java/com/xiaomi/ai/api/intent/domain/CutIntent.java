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
 * Intent with no slots. read ignores both the node and the optional name, and write always returns
 * a node with nothing added.
 */
public class CutIntent<T extends EntityType> extends IntentionEntity<T, general> {
    // This intent carries no entity type of its own, so it always reports the general one.
    @Override
    protected T entity() {
        general g = new general();
        return (T) g;
    }

    public static CutIntent read(m_2 node, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        CutIntent ci = new CutIntent<>();

        return ci;
    }

    public static m_2 write(CutIntent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 node = IntentUtils.objectMapper.t();


        return node;
    }
}
