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
 * Has no slots, like CleanMic. entity() builds a new general on every call and casts it to T
 * unchecked.
 */
public class CloudService<T extends EntityType> extends IntentionEntity<T,general>{
    @Override
    protected T entity() {
        return (T) new general();
    }

    /**
     * Ignores the reader and name and always returns a new empty intention.
     */
    public static CloudService read(IntentReader intentReader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        CloudService intention = new CloudService();
        return intention;
    }

    /**
     * The returned writer holds nothing taken from the intention.
     */
    public static IntentReader write(CloudService intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter intentWriter = IntentUtils.objectMapper.t();
        return intentWriter;
    }
}
