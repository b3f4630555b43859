/*
 * Represents a coin intent that carries no slots and no entity data. read ignores both of its
 * arguments and returns a new instance. write ignores its argument and returns an empty object, so
 * a round trip always produces {}.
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

public class MiCoin<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiCoin read(JsonNode input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiCoin res = new MiCoin<>();
        return res;
    }

    public static JsonNode write(MiCoin input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        JsonNode res = IntentUtils.objectMapper.createObjectNode();
        return res;
    }

    @Override
    protected T entity() {
        // Builds a new general object on each call. The cast to T is unchecked, so it is not
        // tested against the caller's T.
        return (T)new general();
    }
}
