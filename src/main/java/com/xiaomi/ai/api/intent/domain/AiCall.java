/*
 * Models an AI calling intent with one required entity type and converts it to and from Jackson
 * JSON. The static read passes the node, the name "AiCall" and the prefix to
 * IntentUtils.readEntityType and wraps the result. The static write serialises the stored entity
 * type through IntentUtils.writeEntityType. Two entity kinds are nested here, timbre and
 * autoReply. Neither has fields, so each reads from any node and writes an empty object.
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
 * AI通话
 */
public class AiCall<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public static AiCall read(JsonNode dm, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Exceptions from reflection or JSON parsing inside readEntityType pass straight to the
        // caller; nothing is caught here.
        return new AiCall(IntentUtils.readEntityType(dm, "AiCall", prefix));
    }

    public static JsonNode write(AiCall obj) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        // The result must be an object node, or the cast throws ClassCastException.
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
    public AiCall setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public AiCall() {
    }


    public AiCall(T entityType) {
        // read uses this constructor to wrap the entity type that readEntityType built.
        this.entity_type = entityType;
    }

    /**
     * 音色
     */
    public static class timbre implements EntityType {


        public static timbre read(JsonNode dm) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // No fields are read, so every dm yields an equivalent timbre.
            return new timbre();
        }

        public static ObjectNode write(timbre obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


    /**
     * 自动回复
     */
    public static class autoReply implements EntityType {


        public static autoReply read(JsonNode dm) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Like timbre, this kind carries nothing, so reading ignores dm.
            return new autoReply();
        }

        public static ObjectNode write(autoReply obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Always an empty object node, so the written form says nothing beyond which kind is
            // selected.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


}
