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

public class Window<T extends EntityType> extends IntentionEntity<T, general> {

    public static Window read(m_2 reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        Window intention = new Window();
        return intention;
    }

    public static m_2 write(Window window)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 writer = IntentUtils.objectMapper.t();
        return writer;
    }

    @Override
    protected T entity() {
        return (T) new general();
    }

}
