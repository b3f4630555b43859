/*
 * Models an intention made only of a required entity type. read passes the node, this class's
 * simple name as a string literal and the caller's optional domain name to
 * IntentUtils.readEntityType. write returns the node that IntentUtils.writeEntityType produces.
 * Its one nested entity type, signIn, has no fields.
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

public class Duokan<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return this.entity_type;
    }


    public Duokan() {
    }

    public Duokan(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Returns this as a raw Duokan for chaining; any T may be assigned, and entity() then returns
     * that same value.
     */
    @Required
    public Duokan setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }



    public static Duokan read(JsonNode intentReader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new Duokan<>(IntentUtils.readEntityType(intentReader, "Duokan", optional));
    }

    public static JsonNode write(Duokan intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Only the entity type's keys appear in the output; the ObjectNode cast fails with
        // ClassCastException if writeEntityType returns another node kind.
        return (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
    }


    /**
     * Field-less entity type: read discards its node, and write yields a new empty object each
     * time.
     */
    public static class signIn implements EntityType{


        public signIn() {
        }


        public static signIn read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new signIn();
        }

        public static ObjectNode write(signIn sub) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


}
