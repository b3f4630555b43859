package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Has no slots. read ignores root and slotName, and write always emits an empty object.
 */
public class TrafficeMonitor<T extends EntityType> extends IntentionEntity<T, general> {

    public TrafficeMonitor() {

    }

    public static TrafficeMonitor read(IntentReader root, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        TrafficeMonitor ret = new TrafficeMonitor();
        return ret;
    }

    public static IntentReader write(TrafficeMonitor entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.createWriter();
        return writer;
    }

    /**
     * Returns a new general on each call through an unchecked cast, so T must accept general.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }
}
