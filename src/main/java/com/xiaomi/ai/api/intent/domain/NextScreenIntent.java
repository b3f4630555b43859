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
 * Carries no slots and no entity_type. The intent is identified by its class alone.
 */
public class NextScreenIntent<T extends EntityType> extends IntentionEntity<T, general> {


    /*parse NextScreenIntent object ...*/
    public static NextScreenIntent read(IntentReader root, Optional<String> domain) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException
    {
        // root and domain are not read. Every input yields the same empty instance.
        NextScreenIntent __obj = new NextScreenIntent();

        return __obj;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T entity() {
        return (T) new general();
    }

    public NextScreenIntent() {
    }

    /*serialize NextScreenIntent object ...*/
    public static IntentReader write(NextScreenIntent arg) throws 
      InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
        // Always an empty writer, since there is nothing to serialize.
        IntentWriter __writer = IntentUtils.objectMapper.createWriter();

        return __writer;
    }
}
