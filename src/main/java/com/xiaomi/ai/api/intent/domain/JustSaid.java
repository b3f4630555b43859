package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parse.IntentParseException;

public class JustSaid<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The cast is unchecked. Every call builds a new general, whatever T is.
     */
    @Override
    protected T __1() {
        return (T) (new general());
    }

    public static IntentReader write(final JustSaid intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.newWriter();
    }

    /**
     * Ignores both slots and device_id, because this intent carries no entity type and no slots.
     */
    public static JustSaid read(final IntentReader slots, final Optional<String> device_id) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        JustSaid entity = new JustSaid();
        return entity;
    }

}
