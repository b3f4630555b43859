/*
 * Maps one intent entity between a Jackson JSON tree and typed fields. The static read resolves
 * the entity type through IntentUtils.readEntityType under the name "Moxibustion", then copies
 * each slot key that is present. The static write starts from the node IntentUtils.writeEntityType
 * produces for that entity type and adds each slot that holds a value. There are four nested
 * EntityType shapes. temperature and targetTime carry an optional numeric "value" slot, while
 * __switch and leftTime carry nothing. Every setter returns this, so calls can be chained.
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

/**
 * T is the entity-type shape held in entity_type, and the second type argument of IntentionEntity
 * is fixed to general.
 */
public class Moxibustion<T extends EntityType> extends IntentionEntity<T,general>{

    /**
     * Entity-type shape with one optional numeric slot under the JSON key "value". read and write
     * use that same key, so a written object reads back with the same slot.
     */
    public static class temperature implements EntityType{
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static temperature read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            temperature entityClass = new temperature();
            // A missing "value" key leaves the slot at Optional.empty() instead of failing, so {}
            // reads as a temperature with no value.
            if(reader.has("value")){
                entityClass.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return entityClass;
        }

        public static ObjectNode write(temperature object)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // An empty slot writes no key at all, giving {}, which read turns back into an empty
            // slot.
            if(object.value.isPresent()){
                writer.set("value", IntentUtils.writeSlot(object.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * Returns this so a new object can be built and filled in one chained expression.
         */
        public temperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }


    }
    

    /**
     * Same layout as temperature: one optional numeric slot under "value", read and written with
     * matching keys.
     */
    public static class targetTime implements EntityType{
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static targetTime read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            targetTime entityClass = new targetTime();
            if(reader.has("value")){
                entityClass.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return entityClass;
        }

        public static ObjectNode write(targetTime object)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if(object.value.isPresent()){
                writer.set("value", IntentUtils.writeSlot(object.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public targetTime setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }


    }

    /**
     * Entity-type shape with no fields. read ignores the contents of the node it is given and
     * write always produces an empty object, so only which class is chosen carries meaning.
     */
    public static class __switch implements EntityType{
        

        public static __switch read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            __switch entityClass = new __switch();
            return entityClass;
        }

        public static ObjectNode write(__switch object)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }

    /**
     * Field-free like __switch: any input reads as a bare instance and writes back as {}.
     */
    public static class leftTime implements EntityType{
        

        public static leftTime read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            leftTime entityClass = new leftTime();
            return entityClass;
        }

        public static ObjectNode write(leftTime object)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }


    /**
     * Each slot field starts as Optional.empty() instead of null, so write can call isPresent on
     * every field of a newly built object without a null check.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    @Required
    private T entity_type;

    @Override
    protected T entity(){
        return entity_type;
    }

    public Optional<Slot<String>> getDescription(){
        return description;
    }

    public Optional<Slot<String>> getDevice(){
        return device;
    }

    @Required
    public T getEntityType(){
        return entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate(){
        return is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom(){
        return room;
    }

    public Optional<Slot<String>> getServiceEntity(){
        return service_entity;
    }

    public Optional<Slot<String>> getSubCategory(){
        return sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming(){
        return timing;
    }


    public Moxibustion setDescription(Slot<String> value){
        this.description = Optional.ofNullable(value);
        return this;
    }

    public Moxibustion setDevice(Slot<String> value){
        this.device = Optional.ofNullable(value);
        return this;
    }

    @Required
    public Moxibustion setEntityType(T value){
        this.entity_type = value;
        return this;
    }

    public Moxibustion setIsAllToOperate(Slot<Boolean> value){
        this.is_all_to_operate = Optional.ofNullable(value);
        return this;
    }

    public Moxibustion setRoom(Slot<String> value){
        this.room = Optional.ofNullable(value);
        return this;
    }

    public Moxibustion setServiceEntity(Slot<String> value){
        this.service_entity = Optional.ofNullable(value);
        return this;
    }

    public Moxibustion setSubCategory(Slot<String> value){
        this.sub_category = Optional.ofNullable(value);
        return this;
    }

    public Moxibustion setTiming(Slot<Miai.Datetime> value){
        this.timing = Optional.ofNullable(value);
        return this;
    }


    public Moxibustion(T entity_type){
        this.entity_type = entity_type;
    }

    public Moxibustion(){
        
    }
    
    public static Moxibustion read(JsonNode reader, Optional<String> entityName)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException, JsonProcessingException {
        // The entity type is resolved first, from the literal "Moxibustion" and the caller's
        // entityName, and passed to the constructor, so the returned object holds whatever
        // readEntityType returned.
        Moxibustion entity = new Moxibustion<>(
                IntentUtils.readEntityType(reader, "Moxibustion", entityName));
        // Each slot is read only when its key is present, and absent keys keep the field at
        // Optional.empty(). The class given to readSlot must match the field type: Boolean for
        // is_all_to_operate, Miai.Datetime for timing, String for the rest.
        if(reader.has("device")){
            entity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if(reader.has("room")){
            entity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if(reader.has("is_all_to_operate")){
            entity.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if(reader.has("sub_category")){
            entity.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if(reader.has("service_entity")){
            entity.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if(reader.has("description")){
            entity.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if(reader.has("timing")){
            entity.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return entity;
    }

    /**
     * Keys here must match the ones read uses, so that written output can be read back. Declared
     * as JsonNode although the returned object is an ObjectNode.
     */
    public static JsonNode write(Moxibustion entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slot keys are added onto the node written for the entity type, so both end up in one
        // JSON object. The cast throws ClassCastException if that node is not an object node.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // entity is a raw Moxibustion, so its fields' get() yields Object, hence the Slot cast
        // before writeSlot. A slot left empty produces no key.
        if(entity.device.isPresent()){
            writer.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if(entity.room.isPresent()){
            writer.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if(entity.is_all_to_operate.isPresent()){
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if(entity.sub_category.isPresent()){
            writer.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if(entity.service_entity.isPresent()){
            writer.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if(entity.description.isPresent()){
            writer.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if(entity.timing.isPresent()){
            writer.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }

        return writer;
    }

}
