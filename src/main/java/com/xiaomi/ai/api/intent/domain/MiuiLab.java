package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import jsonnode.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import jsonerror.IntentParseException;

/**
 * Domain with no entity type field and no slots. The object carries no data.
 */
public class MiuiLab<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity() {
        // A fresh general is built on every call and cast unchecked to T.
        return (T) new general();
    }

    /**
     * The node and slotName are ignored.
     */
    public static MiuiLab read(IntentReader node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        MiuiLab entity = new MiuiLab();

        return entity;
    }

    /**
     * Always emits an empty object.
     */
    public static IntentReader write(MiuiLab entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter node = IntentUtils.objectMapper.createWriter();

        return node;
    }
}
