/*
 * Models a cleaning intention made of a required entity type plus an optional boolean is_deep
 * slot. read has IntentUtils resolve the entity type for the name "Cleaner" and adds is_deep only
 * when the JSON has that key. write starts from the JSON that IntentUtils produces for the entity
 * type and adds is_deep only when it is present, so a missing flag is written as an absent key.
 * The nested weChat, qq and memory types are entity types with no fields: each reads to a bare
 * instance and writes an empty object.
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

public class Cleaner<T extends EntityType> extends IntentionEntity<T,general>{
    @Required
    private T entity_type;
    /**
     * Starts empty, so an intention built without the flag writes no is_deep key. It is never
     * null, because setIsDeep wraps its argument with ofNullable.
     */
    private Optional<Slot<java.lang.Boolean>> is_deep = Optional.empty();

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<java.lang.Boolean>> getIsDeep() {
        return is_deep;
    }

    @Required
    public Cleaner setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Cleaner setIsDeep(Slot<java.lang.Boolean> isDeep) {
        this.is_deep = Optional.ofNullable(isDeep);
        return this;
    }

    /**
     * Leaves entity_type null until setEntityType is called; until then entity() returns null and
     * write passes null to IntentUtils.
     */
    public Cleaner() {

    }

    public Cleaner(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    /**
     * Supplies the T value to IntentionEntity. Here it is the stored entity type, not a new
     * general object as in slot-less intentions.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Entity type with no fields: read ignores its node and write returns an empty object. qq and
     * memory below follow the same pattern.
     */
    public static class weChat implements EntityType {
        public static weChat read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            weChat appPackage = new weChat();
            return appPackage;
        }

        public static ObjectNode write(weChat appPackage) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            return intentWriter;
        }
    }

    public static class qq implements EntityType {
        public static qq read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            qq appPackage = new qq();
            return appPackage;
        }

        public static ObjectNode write(qq appPackage) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            return intentWriter;
        }
    }

    public static class memory implements EntityType {
        public static memory read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            memory appPackage = new memory();
            return appPackage;
        }

        public static ObjectNode write(memory appPackage) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            return intentWriter;
        }
    }

    public static Cleaner read(JsonNode intentReader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The string "Cleaner" and the optional name go to IntentUtils, and the resolved entity
        // type becomes the constructor argument, so entity_type is set before any slot is read.
        Cleaner intention = new Cleaner(IntentUtils.readEntityType(intentReader, "Cleaner", name));
        if (intentReader.has("is_deep"))
            intention.setIsDeep(IntentUtils.readSlot(intentReader.get("is_deep"), java.lang.Boolean.class));
        return intention;
    }

    public static JsonNode write(Cleaner intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast lets fields be added to the entity type's JSON, so is_deep ends up in the same
        // object as the entity type's own fields.
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
        if (intention.is_deep.isPresent())
            intentWriter.set("is_deep", IntentUtils.writeSlot((Slot) intention.is_deep.get()));
        return intentWriter;
    }
}
