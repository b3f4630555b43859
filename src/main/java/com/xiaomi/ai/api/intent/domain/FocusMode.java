package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

/**
 * Entity with no fields of its own. read ignores the reader and key, and write always returns an
 * empty writer.
 */
public class FocusMode<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity() {
        // The cast to T is unchecked. A caller expecting a T other than general gets a
        // ClassCastException where the result is used.
        return (T) new general();
    }

    public static FocusMode read(IntentReader reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        FocusMode focusMode = new FocusMode();

        return focusMode;
    }

    public static IntentReader write(FocusMode value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.createWriter();

        return writer;
    }
}
