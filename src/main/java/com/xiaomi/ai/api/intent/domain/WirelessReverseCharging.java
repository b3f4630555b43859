/*
 * Models an intention made only of a required entity type, with setting as its one nested entity
 * type, which has no fields. read passes the reader, the domain string "WirelessReverseCharging"
 * and the id to IntentUtils.readEntityType and wraps the result. write returns that entity type's
 * JSON, cast to ObjectNode, with nothing added.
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

public class WirelessReverseCharging<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Has no fields: read ignores its reader, and write returns a fresh empty object on every
     * call.
     */
    public static class setting implements EntityType {

        public static setting read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting entity = new setting();
            return entity;
        }

        public static ObjectNode write(setting entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }


    public static WirelessReverseCharging read(JsonNode reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        WirelessReverseCharging intention = new WirelessReverseCharging(
                IntentUtils.<EntityType>readEntityType(reader, "WirelessReverseCharging", id)
        );
        return intention;
    }

    public static JsonNode write(WirelessReverseCharging wirelessReverseCharging)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The ObjectNode cast adds no fields here. It throws ClassCastException if writeEntityType
        // returns some other kind of JsonNode.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(wirelessReverseCharging.entity_type);
        return writer;
    }

    @Override
    protected T entity() {
        // Returns the stored entity type, which is null until a constructor or setEntityType
        // supplies it.
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public WirelessReverseCharging setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Leaves entity_type null, and that null reaches writeEntityType and entity() unchanged.
     */
    public WirelessReverseCharging() {
    }

    public WirelessReverseCharging(T entity_type) {
        this.entity_type = entity_type;
    }

}
