/*
 * Carries one required entity type for a "create" intent and converts it to and from Jackson JSON.
 * The static read passes the node, the literal name "AIcreativeIntent" and the optional prefix to
 * IntentUtils.readEntityType and wraps the result. The static write serialises only that stored
 * entity type through IntentUtils.writeEntityType. No entity kinds are nested here, so the
 * concrete type read back is decided by readEntityType.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * 我要创作
 */
public class AIcreativeIntent<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public static AIcreativeIntent read(JsonNode dm, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new AIcreativeIntent(IntentUtils.readEntityType(dm, "AIcreativeIntent", prefix));
    }

    public static JsonNode write(AIcreativeIntent obj) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        // The cast needs writeEntityType to return an object node; any other node kind throws
        // ClassCastException.
        return (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
    }


    @Override
    protected T __1() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public AIcreativeIntent setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public AIcreativeIntent() {
    }


    public AIcreativeIntent(T entityType) {
        this.entity_type = entityType;
    }

}
