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
 * Entity with no fields of its own. read ignores both the reader and the key, and write always
 * returns an empty writer.
 */
public class Flashlight<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity() {
        // The cast to T is unchecked. A caller expecting a T other than general gets a
        // ClassCastException where the result is used.
        return (T) new general();
    }

    public static Flashlight read(IntentReader reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        Flashlight flashlight = new Flashlight();

        return flashlight;
    }

    public static IntentReader write(Flashlight value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.createWriter();

        return writer;
    }
}
