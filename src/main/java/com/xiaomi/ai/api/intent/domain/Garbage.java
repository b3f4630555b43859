/*
 * Converts a garbage intent between a Jackson node and Java. read builds the entity type through
 * readEntityType under the name "Garbage" and then fills two required String slots, entity and
 * attribute; write emits the entity type's node followed by both slots. The nested classification
 * and introduction classes are field-free EntityType implementations whose read ignores input and
 * whose write yields {}. Both slots are plain fields with no Optional wrapper and no presence
 * checks.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Garbage<T extends EntityType> extends IntentionEntity<T, general> {

    public static class classification implements EntityType {
        public static ObjectNode write(classification obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

        public static classification read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new classification();
        }
    }

    public static class introduction implements EntityType {
        public static ObjectNode write(introduction obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

        public static introduction read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new introduction();
        }
    }

    public static Garbage read(JsonNode reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Garbage ret = new Garbage(IntentUtils.readEntityType(reader, "Garbage", asr));

        // No has() check: when the key is absent, Jackson's get returns null, and that null is
        // passed straight to readSlot.
        ret.setEntity(IntentUtils.readSlot(reader.get("entity"), String.class));

        ret.setAttribute(IntentUtils.readSlot(reader.get("attribute"), String.class));

        return ret;
    }

    public static JsonNode write(Garbage obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        // Both slots are written unconditionally, entity then attribute; a null slot is passed to
        // writeSlot as is.
        writer.set("entity", IntentUtils.writeSlot(obj.entity));

        writer.set("attribute", IntentUtils.writeSlot(obj.attribute));

        return writer;
    }

    @Required
    private T entity_type;
    /**
     * Required slots without Optional: they stay null after the one-argument or no-argument
     * constructor until a setter or the three-argument constructor assigns them.
     */
    @Required
    private Slot<String> entity;
    @Required
    private Slot<String> attribute;

    public Garbage() {
    }

    public Garbage(T type) {
        this.entity_type = type;
    }

    public Garbage(T entity_type, Slot<String> entity, Slot<String> attribute) {
        this.entity_type = entity_type;
        this.entity = entity;
        this.attribute = attribute;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Garbage setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Slot<String> getEntity() {
        return entity;
    }

    @Required
    public Garbage setEntity(Slot<String> entity) {
        // Stores the argument as given, so null is kept rather than turned into an empty value.
        this.entity = entity;

        return this;
    }

    @Required
    public Slot<String> getAttribute() {
        return attribute;
    }

    @Required
    public Garbage setAttribute(Slot<String> attribute) {
        this.attribute = attribute;
        return this;
    }

}
