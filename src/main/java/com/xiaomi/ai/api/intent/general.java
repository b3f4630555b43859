/*
 * Maps an entity type that has no fields: read ignores its JSON node and returns a new instance,
 * and write ignores its argument.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class general implements EntityType
{
    public static general read(JsonNode paramObjectCursor) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return new general();
    }


    /**
     * Builds an empty node from the shared IntentUtils mapper, so the output is always {}.
     */
    public static ObjectNode write(general paramEntity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
    }
}
