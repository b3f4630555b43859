/*
 * Do-not-disturb intention entity with no slots and no stored entity type. entity() builds a new
 * general instance on each call, read ignores the node and name and returns a fresh instance, and
 * write returns an empty object.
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

@SuppressWarnings({"all"})
public class DoNotDisturb<T extends EntityType> extends IntentionEntity<T, general>{
    
    // Has no entity type of its own; always reports the general type.
    @Override
    protected T entity() {
        return (T) new general();
    }
    
    public DoNotDisturb() {
    }
    
    // Never calls readEntityType, so every key in the node is dropped, including any entity type.
    public static DoNotDisturb read(JsonNode reader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        DoNotDisturb __intention_entity = new DoNotDisturb();
        return __intention_entity;
    }
    
    // The argument is never read, so null also produces an empty object.
    public static JsonNode write(DoNotDisturb __intention_entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
        return __writer;
    }
}
