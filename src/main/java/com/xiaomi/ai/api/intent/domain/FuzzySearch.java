package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import output.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import error.IntentParseException;

/**
 * Domain with no slots. Read and write carry no data.
 */
public class FuzzySearch<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Ignores reader and asr and always returns an empty instance.
     */
    public static FuzzySearch read(IntentReader reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        FuzzySearch ret = new FuzzySearch();
        return ret;
    }

    public static IntentReader write(FuzzySearch obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter writer = IntentUtils.objectMapper.newWriter();
        return writer;
    }

    /**
     * The cast to T is unchecked. A new general is allocated on every call.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public FuzzySearch() {
    }

}
