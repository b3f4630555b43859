/*
 * Represents an input-method intent entity that carries no slots and no stored entity type. read
 * ignores both the node and nameSpace and returns a new object. write returns a new empty
 * ObjectNode, so any input round-trips to {}.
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

public class InputMethod<T extends EntityType> extends IntentionEntity<T, general> {
    public static InputMethod read(JsonNode reader, Optional<String> nameSpace) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        InputMethod obj = new InputMethod<>();

        return obj;
    }

    public static JsonNode write(InputMethod obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode root = IntentUtils.objectMapper.createObjectNode();

        return root;
    }

    /**
     * There is no entity_type field, so a new general instance is built on every call.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

}
