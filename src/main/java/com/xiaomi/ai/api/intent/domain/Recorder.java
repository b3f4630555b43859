/*
 * Maps a recorder intent between JSON and Java objects. It wraps one entity-type payload, which
 * read obtains from IntentUtils.readEntityType under the name "Recorder" and write hands to
 * writeEntityType. The only nested payload, setting, has no fields: its read ignores the node it
 * is given, and its write always returns an empty JSON object.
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

public class Recorder<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Recorder setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Recorder() {
    }

    public static Recorder read(JsonNode in, Optional<String> instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Only the entity type is read; no other keys of the node are consulted, and the instance
        // argument is only passed on.
        Recorder ret = new Recorder(IntentUtils.readEntityType(in, "Recorder", instance));
        return ret;
    }

    public static JsonNode write(Recorder intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        return out;
    }

    public Recorder(T entity_type) {
        this.entity_type = entity_type;
    }

    public static class setting implements EntityType {
        /**
         * Returns a fresh empty setting whatever the node holds, so any keys present in the input
         * are dropped, and a round trip through write yields an empty object.
         */
        public static setting read(JsonNode in) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting ret = new setting();
            return ret;
        }

        public static ObjectNode write(setting intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode out = IntentUtils.objectMapper.createObjectNode();
            return out;
        }
    }
}
