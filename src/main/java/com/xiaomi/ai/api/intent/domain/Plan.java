/*
 * Models a plan entity whose whole content is its required entity type. Static read resolves that
 * type through IntentUtils.readEntityType with the "Plan" name and the hint and wraps it. Static
 * write returns the output of writeEntityType cast to ObjectNode, adding no keys of its own.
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

public class Plan<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public Plan() {
    }

    /**
     * The no-argument constructor leaves entity_type null, in which case write passes null to
     * writeEntityType. Build with this constructor or call setEntityType first.
     */
    public Plan(T entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Plan setEntityType(T v) {
        this.entity_type = v;
        return this;
    }

    public static Plan read(JsonNode entity, Optional<String> hint) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException{
        EntityType entityType = IntentUtils.readEntityType(entity, "Plan", hint);
        Plan<EntityType> result = new Plan<>(entityType);
        return result;
    }

    public static JsonNode write(Plan value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        // The cast requires writeEntityType to yield an ObjectNode; any other JsonNode kind throws
        // ClassCastException here.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        return result;
    }
}
