/*
 * Converts one intent entity between a Jackson JSON tree and typed fields, with the same slot
 * names and keys as Moxibustion. read resolves the entity type under the name
 * "MultifunctionCookingPot" and then copies each slot key it finds. write adds each filled slot
 * onto the node produced for that entity type. Two nested EntityType shapes exist: leftTime has no
 * fields, and heatLevel holds one optional numeric slot under the key "number". Setters return
 * this for chaining.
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

public class MultifunctionCookingPot<T extends EntityType> extends IntentionEntity<T,general>{

    /**
     * Field-free shape: read never looks at the node and write always returns {}, so a leftTime
     * carries no data beyond its class.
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
     * Shape with one optional numeric slot whose JSON key is "number", not "value". read and write
     * must keep using the same key for a written object to read back.
     */
    public static class heatLevel implements EntityType{
        private Optional<Slot<Miai.Number>> number = Optional.empty();

        public static heatLevel read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            heatLevel entityClass = new heatLevel();
            // An absent "number" key leaves the slot empty, and write then omits it, so {} reads
            // and writes back as {}.
            if(reader.has("number")){
                entityClass.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            return entityClass;
        }

        public static ObjectNode write(heatLevel object)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if(object.number.isPresent()){
                writer.set("number", IntentUtils.writeSlot(object.number.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        /**
         * Returns this, so building and setting can be chained in one expression.
         */
        public heatLevel setNumber(Slot<Miai.Number> value) {
            this.number = Optional.ofNullable(value);
            return this;
        }


    }


    /**
     * Slot fields default to Optional.empty(), so write can call isPresent on any of them without
     * a null check.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Required entity type, stored bare. It stays null after the no-argument constructor until
     * setEntityType is called.
     */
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


    public MultifunctionCookingPot setDescription(Slot<String> value){
        this.description = Optional.ofNullable(value);
        return this;
    }

    public MultifunctionCookingPot setDevice(Slot<String> value){
        this.device = Optional.ofNullable(value);
        return this;
    }

    @Required
    public MultifunctionCookingPot setEntityType(T value){
        this.entity_type = value;
        return this;
    }

    public MultifunctionCookingPot setIsAllToOperate(Slot<Boolean> value){
        this.is_all_to_operate = Optional.ofNullable(value);
        return this;
    }

    public MultifunctionCookingPot setRoom(Slot<String> value){
        this.room = Optional.ofNullable(value);
        return this;
    }

    public MultifunctionCookingPot setServiceEntity(Slot<String> value){
        this.service_entity = Optional.ofNullable(value);
        return this;
    }

    public MultifunctionCookingPot setSubCategory(Slot<String> value){
        this.sub_category = Optional.ofNullable(value);
        return this;
    }

    public MultifunctionCookingPot setTiming(Slot<Miai.Datetime> value){
        this.timing = Optional.ofNullable(value);
        return this;
    }


    public MultifunctionCookingPot(T entity_type){
        this.entity_type = entity_type;
    }

    public MultifunctionCookingPot(){
        
    }
    
    public static MultifunctionCookingPot read(JsonNode reader, Optional<String> entityName)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException, JsonProcessingException {
        // readEntityType runs before any slot is read, with the literal "MultifunctionCookingPot"
        // plus the caller's entityName. Its result becomes entity_type through the constructor.
        MultifunctionCookingPot entity = new MultifunctionCookingPot<>(
                IntentUtils.readEntityType(reader, "MultifunctionCookingPot", entityName));
        // Slots are filled only for keys present in the node. The class passed to readSlot must
        // match each field: Boolean for is_all_to_operate, Miai.Datetime for timing, String
        // otherwise.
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
     * The keys set here are the same strings read tests, so a written node reads back into the
     * same slots, and an empty slot produces no key.
     */
    public static JsonNode write(MultifunctionCookingPot entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slots are merged into the node made for the entity type. The cast throws
        // ClassCastException if that node is not an object node.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // Because entity is raw, each field's get() yields Object, hence the Slot cast.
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
