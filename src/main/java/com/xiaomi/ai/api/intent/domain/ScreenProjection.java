/*
 * Models a ScreenProjection intent whose only content is an entity type obtained from
 * IntentUtils.readEntityType with the literal "ScreenProjection". write returns the object node
 * from writeEntityType unchanged, so the output holds only the entity type's keys. The three
 * nested EntityType classes, privacyProtection, smallWindow and restScreen, carry no fields: their
 * read ignores the node and their write returns an empty object.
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

public class ScreenProjection<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Kept as a plain field, not an Optional, so it is null after the no-arg constructor until
     * setEntityType is called.
     */
    @Required
    private T entity_type;

    public ScreenProjection(T entity_type) {
        this.entity_type = entity_type;
    }

    public ScreenProjection() {
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * intentName is used only as an argument to readEntityType; no other key of reader is
     * examined.
     */
    public static ScreenProjection read(JsonNode reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ScreenProjection ret = new ScreenProjection<>(IntentUtils.readEntityType(reader, "ScreenProjection", intentName));
        return ret;
    }

    public static JsonNode write(ScreenProjection x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast to ObjectNode throws ClassCastException if writeEntityType returns any other
        // node kind.
        ObjectNode ret = (ObjectNode) IntentUtils.writeEntityType(x.entity_type);
        return ret;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public ScreenProjection setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Has no fields, so read returns a new instance and write returns {}.
     */
    public static class privacyProtection implements EntityType {
        public static ScreenProjection.privacyProtection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenProjection.privacyProtection ret = new ScreenProjection.privacyProtection();
            return ret;
        }

        public static ObjectNode write(ScreenProjection.privacyProtection x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            return ret;
        }
    }

    /**
     * Field-free entity type whose JSON form is an empty object.
     */
    public static class smallWindow implements EntityType {
        public static ScreenProjection.smallWindow read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenProjection.smallWindow ret = new ScreenProjection.smallWindow();
            return ret;
        }

        public static ObjectNode write(ScreenProjection.smallWindow x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            return ret;
        }
    }

    /**
     * Same pattern as the other two: nothing read from the node and nothing written.
     */
    public static class restScreen implements EntityType {
        public static ScreenProjection.restScreen read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenProjection.restScreen ret = new ScreenProjection.restScreen();
            return ret;
        }

        public static ObjectNode write(ScreenProjection.restScreen x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            return ret;
        }
    }
}
