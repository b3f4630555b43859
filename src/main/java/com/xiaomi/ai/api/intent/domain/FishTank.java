/*
 * Converts a fish-tank intent between JSON and a typed object. read first resolves the entity type
 * through IntentUtils.readEntityType. It then copies each of seven optional slot keys that is
 * present into the new instance. write rebuilds JSON by starting from the entity type's own node
 * and adding only the slots that hold a value. The nested classes are the entity types T can take:
 * most carry no data, while petFoodOut and pumpFlux each carry one numeric slot. The getters and
 * chaining setters work on the same slot fields that read fills and write reads.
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
 * T is the entity type kept in entity_type, while the second type argument to IntentionEntity is
 * fixed to general.
 */
public class FishTank<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Each slot starts empty, so a JSON key missing on read stays absent on write; every field
     * name here is also the JSON key that read and write use for it.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Not wrapped in Optional, because write hands it straight to writeEntityType and entity()
     * returns it; after the no-arg constructor it stays null until setEntityType is called.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null; slots can be set in any order, but the entity type has to be
     * supplied separately through setEntityType.
     */
    public FishTank() {
    }

    public FishTank(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * The entity type is resolved before any slot, from the literal "FishTank" and the optional
     * prefix, and is passed to the constructor. Each slot key is tested with has() before get(),
     * so a missing key leaves that slot empty rather than being read. The class given to readSlot
     * fixes the slot's value type: Boolean for is_all_to_operate, Miai.Datetime for timing and
     * String for the rest.
     */
    public static FishTank read(JsonNode reader, Optional<String> intentTypePrefix) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        EntityType entityType = IntentUtils.readEntityType(reader, "FishTank", intentTypePrefix);

        FishTank instance = new FishTank<>(entityType);
        if (reader.has("device")) {
            instance.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            instance.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            instance.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            instance.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            instance.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            instance.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            instance.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return instance;
    }

    /**
     * Slots are added onto the node returned by writeEntityType, so the output holds the entity
     * type's fields and the slot keys side by side. The cast needs that node to be an ObjectNode,
     * or a ClassCastException is thrown. ObjectNode.put replaces an existing key, so a slot key
     * equal to one the entity type wrote takes its place. Example: an instance with only room set
     * writes the entity type's fields plus one "room" key.
     */
    public static JsonNode write(FishTank instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
        if (instance.device.isPresent()) {
            writer.put("device", IntentUtils.writeSlot((Slot) instance.device.get()));
        }
        if (instance.room.isPresent()) {
            writer.put("room", IntentUtils.writeSlot((Slot) instance.room.get()));
        }
        if (instance.is_all_to_operate.isPresent()) {
            writer.put("is_all_to_operate", IntentUtils.writeSlot((Slot) instance.is_all_to_operate.get()));
        }
        if (instance.sub_category.isPresent()) {
            writer.put("sub_category", IntentUtils.writeSlot((Slot) instance.sub_category.get()));
        }
        if (instance.service_entity.isPresent()) {
            writer.put("service_entity", IntentUtils.writeSlot((Slot) instance.service_entity.get()));
        }
        if (instance.description.isPresent()) {
            writer.put("description", IntentUtils.writeSlot((Slot) instance.description.get()));
        }
        if (instance.timing.isPresent()) {
            writer.put("timing", IntentUtils.writeSlot((Slot) instance.timing.get()));
        }

        return writer;
    }

    /**
     * Hands IntentionEntity the stored entity type, the one given at construction or through
     * setEntityType, instead of building a new general as Fitness and FitnessReport do.
     */
    @Override
    protected T entity() {
        return entity_type;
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
     * All slot setters return this so calls can be chained, for example new
     * FishTank<>(type).setRoom(r).setDevice(d). Each wraps its argument with ofNullable, and write
     * emits a key only when that wrapper reports a value.
     */
    public FishTank setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public FishTank setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Replaces the entity type that write serialises first, and is the only way to give one to an
     * instance built with the no-arg constructor.
     */
    @Required
    public FishTank setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public FishTank setIsAllToOperate(Slot<Boolean> isAllToOperate) {
        this.is_all_to_operate = Optional.ofNullable(isAllToOperate);
        return this;
    }

    public FishTank setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public FishTank setServiceEntity(Slot<String> serviceEntity) {
        this.service_entity = Optional.ofNullable(serviceEntity);
        return this;
    }

    public FishTank setSubCategory(Slot<String> subCategory) {
        this.sub_category = Optional.ofNullable(subCategory);
        return this;
    }

    public FishTank setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * An entity type with no fields, as are alarm, automaticFeeding, childLock, indicatorLight,
     * noDisturb, temperature, waterPump and waterPumpStatus. Its read ignores the reader, and its
     * write returns a new empty node from the shared objectMapper, so any input round-trips as {}.
     */
    public static class __switch implements EntityType {
        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            __switch instance = new __switch();
            return instance;
        }

        public static ObjectNode write(__switch instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class alarm implements EntityType {
        public static alarm read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            alarm instance = new alarm();
            return instance;
        }

        public static ObjectNode write(alarm instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class automaticFeeding implements EntityType {
        public static automaticFeeding read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            automaticFeeding instance = new automaticFeeding();
            return instance;
        }

        public static ObjectNode write(automaticFeeding instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class childLock implements EntityType {
        public static childLock read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            childLock instance = new childLock();
            return instance;
        }

        public static ObjectNode write(childLock instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class indicatorLight implements EntityType {
        public static indicatorLight read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            indicatorLight instance = new indicatorLight();
            return instance;
        }

        public static ObjectNode write(indicatorLight instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class noDisturb implements EntityType {
        public static noDisturb read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            noDisturb instance = new noDisturb();
            return instance;
        }

        public static ObjectNode write(noDisturb instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * One of the two entity types that carry data: a single optional numeric slot under the key
     * "feeding_measure".
     */
    public static class petFoodOut implements EntityType {

        private Optional<Slot<Miai.Number>> feeding_measure = Optional.empty();

        /**
         * The slot is read only when its key is present; any other keys in the reader are ignored.
         * For example, {"feeding_measure": ...} gives a filled slot, while {} gives an empty one.
         */
        public static petFoodOut read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            petFoodOut instance = new petFoodOut();
            if (reader.has("feeding_measure")) {
                instance.setFeedingMeasure(IntentUtils.readSlot(reader.get("feeding_measure"), Miai.Number.class));
            }
            return instance;
        }

        /**
         * Writes a fresh object rather than extending another node, so the result is either {} or
         * an object holding only "feeding_measure".
         */
        public static ObjectNode write(petFoodOut instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (instance.feeding_measure.isPresent()) {
                writer.put("feeding_measure", IntentUtils.writeSlot(instance.feeding_measure.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getFeedingMeasure() {
            return this.feeding_measure;
        }

        /**
         * Chains like the outer class's setters and uses the same ofNullable wrapping.
         */
        public petFoodOut setFeedingMeasure(Slot<Miai.Number> feedingMeasure) {
            this.feeding_measure = Optional.ofNullable(feedingMeasure);
            return this;
        }
    }

    /**
     * Same shape as petFoodOut, but its one numeric slot sits under the key "value".
     */
    public static class pumpFlux implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static pumpFlux read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            pumpFlux instance = new pumpFlux();
            if (reader.has("value")) {
                instance.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return instance;
        }

        /**
         * Emits {"value": ...} when the slot holds a value, and {} otherwise.
         */
        public static ObjectNode write(pumpFlux instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (instance.value.isPresent()) {
                writer.put("value", IntentUtils.writeSlot(instance.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public pumpFlux setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    public static class temperature implements EntityType {
        public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            temperature instance = new temperature();
            return instance;
        }

        public static ObjectNode write(temperature instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Carries no data; it reads and writes in the same way as __switch.
     */
    public static class waterPump implements EntityType {
        public static waterPump read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            waterPump instance = new waterPump();
            return instance;
        }

        public static ObjectNode write(waterPump instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class waterPumpStatus implements EntityType {
        public static waterPumpStatus read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            waterPumpStatus instance = new waterPumpStatus();
            return instance;
        }

        public static ObjectNode write(waterPumpStatus instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }
}
