/*
 * Models the QuickBall domain, whose one nested entity type, setting, carries no slots. read
 * obtains the entity type through IntentUtils.readEntityType with the domain name "QuickBall" and
 * the prefix, and write hands the stored entity type back to IntentUtils.writeEntityType.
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

public class QuickBall<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required. It is null after the no-argument constructor until setEntityType is called.
     */
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    public QuickBall() {
    }

    /**
     * The raw result of readEntityType goes to the generic constructor, so the returned QuickBall
     * is unparameterized.
     */
    public static QuickBall read(JsonNode intent, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new QuickBall(IntentUtils.readEntityType(intent, "QuickBall", prefix));
    }

    public static JsonNode write(QuickBall self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(self.entity_type);
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public QuickBall setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public QuickBall(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Slotless entity type. read ignores its input and write returns a fresh empty object node.
     */
    public static class setting implements EntityType {
        public setting() {
        }

        public static setting read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new setting();
        }

        public static ObjectNode write(setting self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
