/*
 * Models an intent entity with no slots and no stored entity type: entity() builds a new general
 * on every call, read ignores its input and write copies nothing from the intent.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class PrintIntent<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    protected T entity(){ return (T) new general(); }

    /**
     * Neither node nor typeName is looked at, so a node full of fields and an empty one give the
     * same result; nothing here throws despite the declared exceptions.
     */
    public static PrintIntent read(JsonNode node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new PrintIntent();
    }

    /**
     * The intent is never read; only the objectMapper.createObjectNode() result is returned.
     */
    public static JsonNode write(PrintIntent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();
        return result;
    }
}
