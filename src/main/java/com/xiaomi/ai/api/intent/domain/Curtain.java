/*
 * Maps a curtain-control intent between JSON and typed slots. read gets the entity type through
 * IntentUtils.readEntityType under the name "Curtain" and then fills each optional slot whose key
 * is present. write starts from the JSON that IntentUtils.writeEntityType builds for that entity
 * type and adds each present slot to it. The nested targetPosition, __switch and battery classes
 * implement EntityType with their own read and write; targetPosition carries one optional number
 * slot and the other two carry nothing.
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

public class Curtain<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Entity type with one optional Miai.Number slot; its read and write skip the slot when the
     * key or value is missing, so an empty object reads back as an empty instance.
     */
    public static class targetPosition implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public targetPosition() {
        }

        public static targetPosition read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            targetPosition result = new targetPosition();
            // A missing value key leaves the slot empty; has() is also true for an explicit JSON
            // null, which then reaches readSlot.
            if(objectNode.has("value")) {
                result.setValue(IntentUtils.readSlot(objectNode.get("value"), Miai.Number.class));
            }


            return result;
           
        }

        public static ObjectNode write(targetPosition targetPosition) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
           
               // No Slot cast is needed because targetPosition is not generic, so the field keeps
               // its declared type through this parameter.
               if(targetPosition.value.isPresent()) {
                   writer.put("value", IntentUtils.writeSlot(targetPosition.value.get()));
                   
               }

           return writer; 
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public targetPosition setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * __switch holds no fields: read ignores the node and write always returns an empty object.
     */
    public static class __switch implements EntityType {
        public __switch() {
        }

        public static __switch read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch result = new __switch();


            return result;
           
        }

        public static ObjectNode write(__switch _switch) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * battery likewise reads to a fresh instance whatever the node holds, and writes an empty
     * object.
     */
    public static class battery implements EntityType {
        public battery() {
        }

        public static battery read(JsonNode objectNode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            battery result = new battery();


            return result;
           
        }

        public static ObjectNode write(battery battery) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
           return IntentUtils.objectMapper.createObjectNode();
        }

    }


    /**
     * Each optional slot starts empty, and both read and write skip it while it is empty, so a
     * field absent from the input JSON is also absent from the output.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    /**
     * The only Boolean slot, read with Boolean.class; timing uses Miai.Datetime.class and the rest
     * use String.class.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Required: set by the one-argument constructor, which read always uses; the no-arg
     * constructor leaves it null, and write then passes that null to writeEntityType.
     */
    @Required
    private T entity_type;

    public Curtain(T entity_type) {
        this.entity_type = entity_type;
    }

    public Curtain() {
    }

    /**
     * The entity type is read first and fixed through the constructor; the slots follow in a fixed
     * key order, each guarded by has() so that missing keys are skipped.
     */
    public static Curtain read(JsonNode objectNode, Optional<String> intentKey) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    
            Curtain result = new Curtain(IntentUtils.readEntityType(objectNode, "Curtain", intentKey));
            
                if(objectNode.has("device")) {
                    result.setDevice(IntentUtils.readSlot(objectNode.get("device"), String.class));
                }
                if(objectNode.has("room")) {
                    result.setRoom(IntentUtils.readSlot(objectNode.get("room"), String.class));
                }
                if(objectNode.has("is_all_to_operate")) {
                    result.setIsAllToOperate(IntentUtils.readSlot(objectNode.get("is_all_to_operate"), Boolean.class));
                }
                if(objectNode.has("sub_category")) {
                    result.setSubCategory(IntentUtils.readSlot(objectNode.get("sub_category"), String.class));
                }
                if(objectNode.has("service_entity")) {
                    result.setServiceEntity(IntentUtils.readSlot(objectNode.get("service_entity"), String.class));
                }
                if(objectNode.has("description")) {
                    result.setDescription(IntentUtils.readSlot(objectNode.get("description"), String.class));
                }
                if(objectNode.has("timing")) {
                    result.setTiming(IntentUtils.readSlot(objectNode.get("timing"), Miai.Datetime.class));
                }


            return result;
        
    }

    /**
     * Keys are added in the order of the if blocks below, after the entity-type fields, since
     * ObjectNode keeps insertion order.
     */
    public static JsonNode write(Curtain curtain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        
        // Slots go into the node built for the entity type, giving one combined object. The cast
        // requires writeEntityType to return an ObjectNode.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(curtain.entity_type);
        
            // curtain is a raw Curtain, so each Optional field erases to a raw Optional and get()
            // returns Object, which is why every slot is cast to Slot; put also replaces any
            // same-named field the entity-type node already has.
            if(curtain.device.isPresent()) {
                writer.put("device", IntentUtils.writeSlot((Slot) curtain.device.get()));
                
            }
            if(curtain.room.isPresent()) {
                writer.put("room", IntentUtils.writeSlot((Slot) curtain.room.get()));
                
            }
            if(curtain.is_all_to_operate.isPresent()) {
                writer.put("is_all_to_operate", IntentUtils.writeSlot((Slot) curtain.is_all_to_operate.get()));
                
            }
            if(curtain.sub_category.isPresent()) {
                writer.put("sub_category", IntentUtils.writeSlot((Slot) curtain.sub_category.get()));
                
            }
            if(curtain.service_entity.isPresent()) {
                writer.put("service_entity", IntentUtils.writeSlot((Slot) curtain.service_entity.get()));
                
            }
            if(curtain.description.isPresent()) {
                writer.put("description", IntentUtils.writeSlot((Slot) curtain.description.get()));
                
            }
            if(curtain.timing.isPresent()) {
                writer.put("timing", IntentUtils.writeSlot((Slot) curtain.timing.get()));
                
            }

        return writer;
    }

    /**
     * Returns the stored entity type, unlike the slot-free intents, which build a new general each
     * time.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    /**
     * Setters return this so calls can chain; read fills slots through them, so changing how a
     * setter stores its slot changes what read produces.
     */
    public Curtain setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Curtain setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * The only setter for the required field; it stores the value directly instead of wrapping it
     * in an Optional.
     */
    @Required
    public Curtain setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Curtain setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Curtain setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Curtain setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Curtain setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    /**
     * timing is the one date-time slot; write emits it under the same key, timing, that read looks
     * for.
     */
    public Curtain setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

}
