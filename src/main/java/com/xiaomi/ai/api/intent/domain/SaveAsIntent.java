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
 * Intent with no slots. read ignores the reader, and write always returns a new empty writer.
 */
public class SaveAsIntent<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    protected T entity() {
        // Builds a new general on every call and casts it to T, whatever T was declared as.
        return (T) new general();
    }

    public static SaveAsIntent read(IntentReader reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        SaveAsIntent ret = new SaveAsIntent<>();
        return ret;
    }

    public static IntentReader write(SaveAsIntent x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter ret = IntentUtils.objectMapper.newWriter();
        return ret;
    }
}
