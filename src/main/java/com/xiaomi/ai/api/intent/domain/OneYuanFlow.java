package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writing.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parsing.IntentParseException;

/**
 * Intent with no slots. Its entity is always a fresh general instance.
 */
public class OneYuanFlow<T extends EntityType>
    extends IntentionEntity<T, general>
{
    @Override
    protected T entity()
    {
        return (T)new general();
    }


    /**
     * Reads no keys and ignores domain, so every call returns a new instance with nothing set.
     */
    public static OneYuanFlow read(IntentReader intentReader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        OneYuanFlow<general> result = new OneYuanFlow<>();
        return result;
    }

    /**
     * Nothing from value is written, so the result is always an empty writer.
     */
    public static IntentReader write(OneYuanFlow value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter intentWriter = IntentUtils.objectMapper.createWriter();
        return intentWriter;
    }
}
