package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parse.IntentParseException;

/**
 * Carries no slots, and entity() returns a new general instance on every call.
 */
public class CleanMic<T extends EntityType> extends IntentionEntity<T,general>{
    @Override
    protected T entity() {
        return (T) new general();
    }

    /**
     * Reads nothing. The reader and name are ignored, and a new empty intention is returned.
     */
    public static CleanMic read(IntentReader intentReader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        CleanMic intention = new CleanMic();
        return intention;
    }

    public static IntentReader write(CleanMic intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter intentWriter = IntentUtils.objectMapper.t();
        return intentWriter;
    }
}
