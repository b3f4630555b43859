/*
 * Models a privacy intent whose only state is its entity type. read gets that type from
 * IntentUtils.readEntityType and stores it through the one-argument constructor, and write turns
 * it back into JSON through writeEntityType. entity() and getEntityType return the stored value.
 * The nested userExperience is an entity type with no fields.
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

public class Privacy<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Null after the no-arg constructor until setEntityType runs; entity(), getEntityType and
     * write all read this field directly.
     */
    @Required
    private T entity_type;

    @Override
    protected T entity(){ return this.entity_type; }
    @Required
    public T getEntityType(){
        return this.entity_type;
    }
    @Required
    public Privacy setEntityType(T entityType) {
        this.entity_type = entityType; return this;
    }

    public Privacy(){
    }
    public Privacy(T entityType) {
        this.entity_type = entityType;
    }

    public static Privacy read(JsonNode node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Passes the literal "Privacy" along with typeName to readEntityType; no slot keys are
        // taken from node.
        return new Privacy(IntentUtils.readEntityType(node, "Privacy", typeName));
    }

    public static JsonNode write(Privacy privacy) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The result is whatever writeEntityType returns, cast to ObjectNode; no other keys are added.
        ObjectNode result = (ObjectNode)IntentUtils.writeEntityType(privacy.entity_type);
        return result;
    }
    /**
     * Carries no data: read ignores its node and write returns the bare createObjectNode result.
     */
    public static class userExperience implements EntityType {

        public static userExperience read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new userExperience();
        }

        public static ObjectNode write(userExperience experience) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }
}
