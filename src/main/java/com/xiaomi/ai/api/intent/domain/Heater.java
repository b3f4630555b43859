/*
 * Models a heater intent as a required entity type plus seven optional slots, and converts it to
 * and from Jackson JSON trees. read first asks IntentUtils.readEntityType for the entity type
 * under the domain name "Heater" and the optional intent name, then copies each slot whose key
 * exists in the node. write starts from the node IntentUtils.writeEntityType builds for the entity
 * type and adds only the slots that are present. The nested classes are entity types with their
 * own static read and write that follow the same pattern, and HeaterHeatLevel maps heat-level
 * names to constants. Setters return the same instance so calls can be chained.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * read, write and every setter use the raw Heater type, so on the objects they return
 * getEntityType() yields plain EntityType and callers must cast to reach the concrete nested type.
 */
public class Heater<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Unlike the slot fields this one has no initializer, so it stays null after the no-argument
     * constructor until setEntityType or the one-argument constructor supplies it.
     */
    @Required
    private T entity_type;
    /**
     * Every slot starts as Optional.empty(); read leaves a slot in this state when its key is
     * missing, and write treats this state as "emit no key".
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    /**
     * This slot holds a Boolean and timing holds a Miai.Datetime, while the other five hold
     * strings; read passes the matching class to readSlot for each one.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Leaves entity_type null and all slots empty; write hands entity_type straight to
     * writeEntityType, so set it before writing an instance built this way.
     */
    public Heater() {
    }

    public Heater(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Heater setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Hands the stored entity type to IntentionEntity; it returns the field itself, so it is null
     * for an instance whose entity type was never set.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * The entity type is resolved before any slot is read, and then the seven slot keys are
     * checked one by one. A missing key is skipped, so a node holding only "room" yields a heater
     * with room set and the other six slots empty. This method inspects no other keys itself.
     */
    public static Heater read(JsonNode reader, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException, JsonProcessingException {
        Heater<EntityType> intentionEntity = new Heater<EntityType>(
                IntentUtils.readEntityType(reader, "Heater", intentName)
        );

        if (reader.has("device")) {
            intentionEntity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }

        if (reader.has("room")) {
            intentionEntity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        // The JSON key is snake_case while the setter is camelCase; write uses the same snake_case
        // key, and the two must stay in step for a write followed by a read to restore this slot.
        if (reader.has("is_all_to_operate")) {
            intentionEntity.setIsAllToOperate(IntentUtils.readSlot(reader.get(
                    "is_all_to_operate"), Boolean.class));
        }

        if (reader.has("sub_category")) {
            intentionEntity.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"),
                    String.class));
        }

        if (reader.has("service_entity")) {
            intentionEntity.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"),
                    String.class));
        }

        if (reader.has("description")) {
            intentionEntity.setDescription(IntentUtils.readSlot(reader.get("description"),
                    String.class));
        }

        if (reader.has("timing")) {
            intentionEntity.setTiming(IntentUtils.readSlot(reader.get("timing"),
                    Miai.Datetime.class));
        }

        return intentionEntity;
    }

    /**
     * Emits slots in the fixed order device, room, is_all_to_operate, sub_category,
     * service_entity, description, timing, each under the key read looks for, so a written heater
     * read back has the same set of present slots. An empty slot produces no key at all rather
     * than a null value.
     */
    public static JsonNode write(Heater heater) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // The cast expects writeEntityType to return an ObjectNode. Any other type throws
        // ClassCastException here.
        ObjectNode writer = (ObjectNode)IntentUtils
                .writeEntityType(heater.entity_type);

        if (heater.device.isPresent()) {
            writer.set("device", IntentUtils.writeSlot((Slot) heater
                    .device.get()));
        }

        if (heater.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot) heater
                    .room.get()));
        }

        if (heater.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) heater
                    .is_all_to_operate.get()));
        }

        if (heater.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot) heater
                    .sub_category.get()));
        }

        if (heater.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot) heater
                    .service_entity.get()));
        }

        if (heater.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot) heater
                    .description.get()));
        }

        if (heater.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot) heater
                    .timing.get()));
        }

        // The returned node is the one writeEntityType created, now extended with the present slot
        // keys.
        return writer;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    /**
     * Wraps the slot with Optional.ofNullable and returns this, so chains such as
     * setDevice(d).setRoom(r) work; the other setters follow the same pattern.
     */
    public Heater setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Heater setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    public Heater setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Heater setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Heater setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Heater setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    public Heater setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Slotless entity type: read ignores the node it is given and returns a fresh instance, and
     * write returns an empty object, so only the type itself survives a round trip.
     */
    public static class __switch implements EntityType {
        public static __switch read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new __switch();
        }

        public static ObjectNode write(__switch entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Built from the shared IntentUtils.objectMapper; a new empty node is created on each
            // call.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Heat-level entity type with two independent optional slots, a numeric level under "number"
     * and a named level under "name"; either, both or neither may be present, and read and write
     * handle each on its own.
     */
    public static class heatLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();
        private Optional<Slot<HeaterHeatLevel>> name = Optional.empty();

        public heatLevel() {
        }

        public static heatLevel read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            heatLevel entity = new heatLevel();

            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }

            if (reader.has("name")) {
                // The class passed to readSlot is the enum, so this slot's value type is
                // HeaterHeatLevel rather than String.
                entity.setName(IntentUtils.readSlot(reader.get("name"), HeaterHeatLevel.class));
            }

            return entity;
        }

        public static ObjectNode write(heatLevel entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // Mirrors read: a slot that read skipped for a missing key is skipped again here, so
            // absent keys stay absent.
            if (entity.number.isPresent()) {
                writer.set("number", IntentUtils.writeSlot(entity.number.get()));
            }

            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return writer;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public heatLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        public Optional<Slot<HeaterHeatLevel>> getName() {
            return name;
        }

        public heatLevel setName(Slot<HeaterHeatLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Slotless entity type; its JSON body is always {} and read never looks inside the node.
     */
    public static class childLock implements EntityType {
        public static childLock read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new childLock();
        }

        public static ObjectNode write(childLock entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Same shape as childLock: no fields, an ignored input node, and an empty object on write.
     */
    public static class alarm implements EntityType {
        public static alarm read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            return new alarm();
        }

        public static ObjectNode write(alarm entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Temperature entity type with one optional numeric slot; a node without "value" gives an
     * entity whose value is empty, and writing that entity returns {}.
     */
    public static class temperature implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public temperature() {
        }

        public static temperature read(JsonNode reader) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            temperature entity = new temperature();

            // Only this key is checked; other keys in the node are ignored.
            if (reader.has("value")) {
                entity.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }

            return entity;
        }

        public static ObjectNode write(temperature entity)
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

        public temperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Named heat levels, each holding a numeric id and the exact string that find matches and
     * write emits.
     */
    public enum HeaterHeatLevel {
        @JsonEnumDefaultValue Low(1, "Low"),
        High(2, "High");

        /**
         * Ids are 1 for Low and 2 for High, read back through getId.
         */
        private int id;
        private String name;

        HeaterHeatLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Compares the argument case-sensitively with each constant's stored name in declaration
         * order. find("High") returns High (id 2), while find("high"), find("Medium") and
         * find(null) all fail the equals test and return Low, the first declared constant, so
         * reordering the constants changes the fallback.
         */
        public static HeaterHeatLevel find(String name) {
            for (HeaterHeatLevel value : HeaterHeatLevel.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }

            // no match: fall back to the first constant
            return HeaterHeatLevel.values().length > 0 ? HeaterHeatLevel.values()[0] : null;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Delegates to find, so it returns a constant even for unmatched text as long as the enum
         * declares at least one.
         */
        public static HeaterHeatLevel read(String value) {
            return find(value);
        }

        /**
         * Emits the stored name, the same string find matches, so write followed by read yields
         * the same constant.
         */
        public static String write(HeaterHeatLevel value) {
            return value.getName();
        }
    }
}
