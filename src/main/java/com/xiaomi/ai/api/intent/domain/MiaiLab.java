/*
 * Covers a lab intent that carries no fields. read disregards the node and colonType and returns a
 * new instance. write disregards its argument and returns an empty object, so {} is the only form
 * this class takes in JSON.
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

public class MiaiLab<T extends EntityType> extends IntentionEntity<T, general> {
    public static MiaiLab read(JsonNode input, Optional<String> colonType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiaiLab res = new MiaiLab<>();
        return res;
    }

    public static JsonNode write(MiaiLab input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        JsonNode res = IntentUtils.objectMapper.createObjectNode();
        return res;
    }

    @Override
    protected T entity() {
        // A new general per call. The cast to T goes unchecked, so no runtime test against the
        // caller's T happens here.
        return (T)new general();
    }
}
