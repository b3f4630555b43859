package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import io.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parse.IntentParseException;

/**
 * Entity without slots. read returns an empty instance, and write always produces an empty object.
 */
public class VoiceControl<T extends EntityType> extends IntentionEntity<T, general> {

    public static VoiceControl read(IntentReader reader, Optional<String> check_entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        VoiceControl<EntityType> ret = new VoiceControl<>();
        return ret;
    }

    public static IntentReader write(VoiceControl input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter entity = IntentUtils.objectMapper.createObject();

        return entity;
    }

    @Override
    protected T entity() {
        // Each call returns a new general instance.
        return (T) new general();
    }
}
