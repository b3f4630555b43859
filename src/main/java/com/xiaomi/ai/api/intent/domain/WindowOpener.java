/*
 * Models a window-opener intention: a required entity type plus seven optional slots that are read
 * from and written to Jackson JSON. read first resolves the entity type through
 * IntentUtils.readEntityType with the domain string "WindowOpener" and the id. It then checks each
 * optional key with has() and parses it with its value class, which is String, Boolean or
 * Miai.Datetime. write starts from the entity type's JSON and adds each present slot in the same
 * order that read checks them. The nested targetPosition and __switch classes are entity types:
 * the first carries an optional Miai.Number value and the second carries nothing.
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

public class WindowOpener<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required and not wrapped in Optional. The one-argument constructor used by read sets it,
     * while the no-argument constructor leaves it null.
     */
    @Required
    private T entity_type;

    /**
     * Each optional slot starts empty, so a key missing from the input also stays out of write's
     * output rather than appearing as null.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Entity type whose single value slot is parsed as Miai.Number. With no "value" key, read
     * returns an instance whose write yields {}.
     */
    public static class targetPosition implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static targetPosition read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            targetPosition entity = new targetPosition();
            if(reader.has("value")){
                entity.setValue(IntentUtils.<Miai.Number>readSlot(reader.get("value"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(targetPosition entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public targetPosition setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }


    /**
     * Entity type with no fields: read ignores the reader, and write returns a new empty object.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch entity = new __switch();
            return entity;
        }

        public static ObjectNode write(__switch entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }

    }


    /**
     * Example: for input holding "room" and "timing", only setRoom and setTiming run, parsing with
     * String.class and Miai.Datetime.class. The other five optional fields stay empty.
     */
    public static WindowOpener read(JsonNode reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        WindowOpener intention = new WindowOpener(
                IntentUtils.<EntityType>readEntityType(reader, "WindowOpener", id)
        );
        if(reader.has("device")){
            intention.setDevice(IntentUtils.<String>readSlot(reader.get("device"), String.class));
        }
        if(reader.has("room")){
            intention.setRoom(IntentUtils.<String>readSlot(reader.get("room"), String.class));
        }
        if(reader.has("is_all_to_operate")){
            // This is the one slot parsed with Boolean.class. The field and its setter are typed
            // Slot<Boolean>, so the class passed here and that type must change together.
            intention.setIsAllToOperate(IntentUtils.<Boolean>readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if(reader.has("sub_category")){
            intention.setSubCategory(IntentUtils.<String>readSlot(reader.get("sub_category"), String.class));
        }
        if(reader.has("service_entity")){
            intention.setServiceEntity(IntentUtils.<String>readSlot(reader.get("service_entity"), String.class));
        }
        if(reader.has("description")){
            intention.setDescription(IntentUtils.<String>readSlot(reader.get("description"), String.class));
        }
        if(reader.has("timing")){
            intention.setTiming(
                IntentUtils.<Miai.Datetime>readSlot(reader.get("timing"), Miai.Datetime.class)
            );
        }
        return intention;
    }

    public static JsonNode write(WindowOpener windowOpener)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast to ObjectNode is needed to add fields; it throws ClassCastException if the entity-type
        // output is another type.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(windowOpener.entity_type);
        if (windowOpener.device.isPresent()) {
            // windowOpener is a raw WindowOpener, so each Optional field erases and get() returns
            // Object. The (Slot) cast on this line and the ones below is what lets the writeSlot
            // calls compile.
            writer.set("device", IntentUtils.writeSlot((Slot) windowOpener.device.get()));
        }
        if (windowOpener.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot) windowOpener.room.get()));
        }
        if (windowOpener.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) windowOpener.is_all_to_operate.get()));
        }
        if (windowOpener.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot) windowOpener.sub_category.get()));
        }
        if (windowOpener.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot) windowOpener.service_entity.get()));
        }
        if (windowOpener.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot) windowOpener.description.get()));
        }
        if (windowOpener.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot) windowOpener.timing.get()));
        }
        return writer;
    }

    /**
     * Returns the stored entity type rather than a new general instance, so the result is null
     * until a constructor or setEntityType sets it.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    public WindowOpener setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public WindowOpener setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public WindowOpener setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * As with the other setters, the argument is wrapped with Optional.ofNullable and this is
     * returned so calls can be chained.
     */
    public WindowOpener setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public WindowOpener setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public WindowOpener setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public WindowOpener setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public WindowOpener setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Leaves entity_type null. read uses the one-argument constructor below instead.
     */
    public WindowOpener() {
    }

    public WindowOpener(T entity_type) {
        this.entity_type = entity_type;
    }

}
