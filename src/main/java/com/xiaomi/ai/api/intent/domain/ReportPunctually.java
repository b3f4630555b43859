/*
 * Defines an intent entity with no slots and no stored entity type. read ignores both its JSON
 * node and refer and returns a bare instance. write always returns a new empty JSON object, so a
 * write followed by a read gives an equivalent empty entity.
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

public class ReportPunctually<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Creates a new general instance on each call instead of returning a stored field, because
     * this class keeps no entity type.
     */
    @Override
    protected T entity() {
        return (T)new general();
    }

    public static ReportPunctually read(JsonNode r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ReportPunctually e = new ReportPunctually<>();

        return e;
    }

    public static JsonNode write(ReportPunctually e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }

}
