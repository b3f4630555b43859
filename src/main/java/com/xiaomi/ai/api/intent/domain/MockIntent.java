/*
 * Represents a MockIntent intent whose only content is a required entity type T. The single nested
 * variant, iot, carries no data. read resolves T from the node under the domain name "MockIntent"
 * and the optional slot name through IntentUtils.readEntityType. write turns T back into an object
 * node through IntentUtils.writeEntityType without adding any keys.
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

public class MockIntent<T extends EntityType> extends IntentionEntity<T, general> {

    public static class iot implements EntityType {

        public iot() {


        }


        /**
         * The node is never consulted, so the variant carries only its identity and no values.
         */
        public static iot read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            iot entity = new iot();

            return entity;
        }

        /**
         * Always an empty object, since iot has no fields to serialise.
         */
        public static ObjectNode write(iot entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }
    }

    /**
     * Null after the no-arg constructor; read always sets it from readEntityType.
     */
    @Required
    private T entity_type;

    public MockIntent() {

    }

    public MockIntent(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public MockIntent setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public static MockIntent read(JsonNode node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The raw type leaves T unchecked; whatever readEntityType returns for "MockIntent"
        // becomes the entity type.
        MockIntent entity = new MockIntent(IntentUtils.readEntityType(node, "MockIntent", slotName));

        return entity;
    }

    public static JsonNode write(MockIntent entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The node from writeEntityType is returned as is, because this domain has no extra slots
        // to merge.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        return node;
    }

    /**
     * Returns the stored entity type, the same object exposed by getEntityType.
     */
    @Override
    protected T entity() {
        return entity_type;
    }
}
