/*
 * Doorbell intention entity with seven optional slots and a required entity type T. The slots are
 * device, room, sub_category, service_entity and description as strings, is_all_to_operate as a
 * Boolean and timing as a Miai.Datetime. read resolves T through IntentUtils.readEntityType under
 * the label "Doorbell" and then fills each slot only if its key is present. write starts from the
 * entity type's node and adds only the present slots, under the same snake_case keys. The nested
 * battery type holds no data.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

@SuppressWarnings({"all"})
public class Doorbell<T extends EntityType> extends IntentionEntity<T, general>{
    
    // All seven slot fields start empty and none is @Required, so a Doorbell that has only an
    // entity type is complete for write.
    private Optional<Slot<String>> device = Optional.empty();
    
    private Optional<Slot<String>> room = Optional.empty();
    
    // Read with Boolean.class, while device, room, sub_category, service_entity and description
    // are read with String.class.
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    
    private Optional<Slot<String>> sub_category = Optional.empty();
    
    private Optional<Slot<String>> service_entity = Optional.empty();
    
    private Optional<Slot<String>> description = Optional.empty();
    
    // Read with Miai.Datetime.class; it is the only slot here of that type.
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    
    // Left null by the no-arg constructor. write hands it to IntentUtils.writeEntityType without a
    // check.
    @Required
    private T entity_type;
    
    // Entity type carried by this intention entity.
    @Override
    protected T entity() {
        return this.entity_type;
    }
    
    public Doorbell() {
    }
    
    // Used by read, which then applies each present slot through its setter.
    public Doorbell(T entity_type) {
        this.entity_type = entity_type;
    }
    
    public Optional<Slot<String>> getDevice() {
        return this.device;
    }
    
    public Doorbell setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }
    
    public Optional<Slot<String>> getRoom() {
        return this.room;
    }
    
    public Doorbell setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }
    
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }
    
    // Like every setter here, it wraps the argument with Optional.ofNullable and returns the raw
    // Doorbell type, so a chain of calls loses T.
    public Doorbell setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }
    
    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }
    
    public Doorbell setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }
    
    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }
    
    public Doorbell setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }
    
    public Optional<Slot<String>> getDescription() {
        return this.description;
    }
    
    public Doorbell setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }
    
    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }
    
    public Doorbell setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }
    
    @Required
    public T getEntityType() {
        return this.entity_type;
    }
    
    @Required
    public Doorbell setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }
    
    public static Doorbell read(JsonNode reader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The whole node goes to readEntityType with the label "Doorbell", and the slot keys are
        // then read from that same node.
        Doorbell __intention_entity = new Doorbell(IntentUtils.readEntityType(reader, "Doorbell", name));
        // Each key is checked with has before get, so missing keys leave their fields empty.
        // Example: a node whose only slot key is room yields a present room and six empty slots.
        if (reader.has("device")) {
            __intention_entity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            __intention_entity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            __intention_entity.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            __intention_entity.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            __intention_entity.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            __intention_entity.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            __intention_entity.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return __intention_entity;
    }
    
    // Uses the same keys as read. Empty slots are omitted, so absence survives a round trip. The
    // cast assumes writeEntityType returns an ObjectNode.
    public static JsonNode write(Doorbell __intention_entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = (ObjectNode) IntentUtils.writeEntityType(__intention_entity.entity_type);
        // Slots are added in field order, device through timing. Jackson's ObjectNode keeps
        // insertion order, and set replaces any key of the same name already present in the
        // entity-type node.
        if (__intention_entity.device.isPresent()) {
            __writer.set("device", IntentUtils.writeSlot(((Slot<String>)__intention_entity.device.get())));
        }
        if (__intention_entity.room.isPresent()) {
            __writer.set("room", IntentUtils.writeSlot(((Slot<String>)__intention_entity.room.get())));
        }
        if (__intention_entity.is_all_to_operate.isPresent()) {
            __writer.set("is_all_to_operate", IntentUtils.writeSlot(((Slot<Boolean>)__intention_entity.is_all_to_operate.get())));
        }
        if (__intention_entity.sub_category.isPresent()) {
            __writer.set("sub_category", IntentUtils.writeSlot(((Slot<String>)__intention_entity.sub_category.get())));
        }
        if (__intention_entity.service_entity.isPresent()) {
            __writer.set("service_entity", IntentUtils.writeSlot(((Slot<String>)__intention_entity.service_entity.get())));
        }
        if (__intention_entity.description.isPresent()) {
            __writer.set("description", IntentUtils.writeSlot(((Slot<String>)__intention_entity.description.get())));
        }
        if (__intention_entity.timing.isPresent()) {
            __writer.set("timing", IntentUtils.writeSlot(((Slot<Miai.Datetime>)__intention_entity.timing.get())));
        }
        return __writer;
    }
    
    // Holds no data. read ignores its node, and write never touches its argument, so it returns a
    // new empty ObjectNode even for null.
    public static class battery implements EntityType {
        
        public static battery read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new battery();
        }
        
        public static ObjectNode write(battery __entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
