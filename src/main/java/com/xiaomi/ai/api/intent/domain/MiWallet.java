/*
 * Models a wallet intent with no slots. read ignores its input and colonType and returns a new
 * instance. write returns an empty object regardless of its argument, so reading then writing
 * always gives {}.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class MiWallet<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiWallet read(JsonNode input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiWallet res = new MiWallet<>();
        return res;
    }

    public static JsonNode write(MiWallet input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        JsonNode res = IntentUtils.objectMapper.createObjectNode();
        return res;
    }

    @Override
    protected T entity() {
        // Returns a new general on each call. The cast to T is unchecked, so a mismatched T is not
        // caught here.
        return (T)new general();
    }
}
