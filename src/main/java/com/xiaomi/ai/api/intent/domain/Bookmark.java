package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Intent with no slots. read() takes nothing from the reader or the type name, and write() returns
 * a writer with no keys set.
 */
public class Bookmark<T extends EntityType> extends IntentionEntity<T, general> {

    public Bookmark() {
    }

    public static Bookmark read(IntentReader reader, Optional<String> entityTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        Bookmark bookmark = new Bookmark();
        return bookmark;
    }

    public static IntentReader write(Bookmark bookmark) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.t();
    }

    /**
     * Returns a new general on each call, cast unchecked to T.
     */
    @Override
    protected T entity() {
        return (T)(new general());
    }


}
