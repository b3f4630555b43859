/*
 * Models an ad-services intent with one required entity type and maps it to and from Jackson JSON.
 * read hands the node, the name "AdServices" and the caller's prefix to IntentUtils.readEntityType
 * and wraps the result. write serialises the stored entity type through
 * IntentUtils.writeEntityType and casts the result to ObjectNode. The single nested kind,
 * personalized, has no fields, so it reads from any node and writes an empty object.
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

public class AdServices<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Marked required, but nothing in this class checks that, so it stays null after the no-arg
     * constructor until setEntityType is called.
     */
    @Required
    private T entity_type;

    public static AdServices read(JsonNode dm, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new AdServices(IntentUtils.readEntityType(dm, "AdServices", prefix));
    }

    public static JsonNode write(AdServices obj) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        // If writeEntityType returns a node that is not an object node, the cast throws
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
    public AdServices setEntityType(T entityType) {
        // Returns this, so the setter can be chained after the no-arg constructor.
        this.entity_type = entityType;
        return this;
    }

    public AdServices() {
    }


    public AdServices(T entityType) {
        // read uses this constructor, so instances built from JSON always have the entity type
        // that readEntityType produced.
        this.entity_type = entityType;
    }

    /**
     * 个性化广告
     */
    public static class personalized implements EntityType {


        public static personalized read(JsonNode dm) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Returns a new instance whatever dm contains, because the kind holds nothing to read.
            return new personalized();
        }

        public static ObjectNode write(personalized obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


}
