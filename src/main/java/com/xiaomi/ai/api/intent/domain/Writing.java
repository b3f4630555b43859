/*
 * Models an intention that holds only a required entity type. read resolves that type through
 * IntentUtils.readEntityType with the domain string "Writing" and the id. write returns the entity
 * type's JSON with nothing added beyond the ObjectNode cast.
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

public class Writing<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public static Writing read(JsonNode reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Writing intention = new Writing(
                IntentUtils.<EntityType>readEntityType(reader, "Writing", id)
        );
        return intention;
    }

    public static JsonNode write(Writing writing)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // If writeEntityType returns anything other than an ObjectNode, this cast throws
        // ClassCastException.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(writing.entity_type);
        return writer;
    }

    @Override
    protected T entity() {
        // Returns the stored entity type, which is null until a constructor or setEntityType sets
        // it.
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Writing setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Leaves entity_type null, and entity() and write then pass that null on as is.
     */
    public Writing() {
    }

    public Writing(T entity_type) {
        this.entity_type = entity_type;
    }

}
