/*
 * Represents a domain with no slots and no entity-type field: read ignores both the JSON and the
 * intent name and returns a fresh instance, and write always returns a new empty object node.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class HospitalVisit<T extends EntityType> extends IntentionEntity<T, general> {

    public HospitalVisit() { }


    // empty domain support

    public static HospitalVisit read(JsonNode reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new HospitalVisit();
    }

    public static JsonNode write(HospitalVisit hospitalVisit) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

    /**
     * Each call builds a new general and casts it to T; the cast is unchecked because of erasure,
     * so no type check happens here.
     */
    @Override
    protected T __1() {
        return (T) new general();
    }
}
