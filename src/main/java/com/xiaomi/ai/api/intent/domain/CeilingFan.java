/*
 * Models a ceiling-fan entity whose one required field is an entity type T, plus seven optional
 * slots such as device, room, is_all_to_operate and timing, and converts it to and from a Jackson
 * JSON tree. Read first resolves the entity type through IntentUtils.readEntityType and then
 * copies each optional key that is present through the fluent setters. Write does the reverse,
 * adding each present slot to the object produced for the entity type. The nested classes
 * fanLevel, __switch, verticalSwing and horizontalSwing implement EntityType with their own read
 * and write, and the CeilingFanFanLevel enum maps display names to numbered levels.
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

public class CeilingFan<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public static CeilingFan read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved before any slot, passing the literal name CeilingFan and the
        // caller's optional type name to readEntityType; the one-argument constructor then stores
        // the result.
        CeilingFan that = new CeilingFan(IntentUtils.readEntityType(reader, "CeilingFan", entityType));

        // Every slot below is optional: a missing key leaves its field empty, and a present key
        // goes through the setter, whose ofNullable wraps the parsed slot.
        if (reader.has("device")) {
            that.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }

        if (reader.has("room")) {
            that.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        if (reader.has("is_all_to_operate")) {
            that.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }

        if (reader.has("sub_category")) {
            that.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }

        if (reader.has("service_entity")) {
            that.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }

        if (reader.has("description")) {
            that.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }

        if (reader.has("timing")) {
            that.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }

        return that;
    }

    public static JsonNode write(CeilingFan val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        // Writing starts from the serialized entity type instead of an empty writer, so the
        // optional slots are added on top of it. The cast expects writeEntityType to return an
        // ObjectNode.
        ObjectNode json = (ObjectNode) IntentUtils.writeEntityType(val.entity_type);

        // Each present slot is added under the same key read looks for, so a write followed by a
        // read keeps the key names; empty slots produce no key at all.
        if (val.device.isPresent()) {
            json.set("device", IntentUtils.writeSlot((Slot) val.device.get()));
        }
        if (val.room.isPresent()) {
            json.set("room", IntentUtils.writeSlot((Slot) val.room.get()));
        }
        if (val.is_all_to_operate.isPresent()) {
            json.set("is_all_to_operate", IntentUtils.writeSlot((Slot) val.is_all_to_operate.get()));
        }
        if (val.sub_category.isPresent()) {
            json.set("sub_category", IntentUtils.writeSlot((Slot) val.sub_category.get()));
        }
        if (val.service_entity.isPresent()) {
            json.set("service_entity", IntentUtils.writeSlot((Slot) val.service_entity.get()));
        }
        if (val.description.isPresent()) {
            json.set("description", IntentUtils.writeSlot((Slot) val.description.get()));
        }
        if (val.timing.isPresent()) {
            json.set("timing", IntentUtils.writeSlot((Slot) val.timing.get()));
        }

        return json;
    }

    /**
     * Leaves entity_type null; read does not use this constructor but the one-argument form.
     */
    public CeilingFan() {
    }

    public CeilingFan(final T entity_type) {
        this.entity_type = entity_type;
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

    public CeilingFan setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public CeilingFan setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public CeilingFan setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public CeilingFan setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public CeilingFan setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public CeilingFan setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public CeilingFan setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public CeilingFan setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    @Override
    protected T entity() {
        // Returns the stored type rather than a new general, so whatever was given to the
        // constructor or to setEntityType is what callers of entity() receive.
        return entity_type;
    }

    /**
     * Entity type for fan-level requests, holding an optional numeric level and an optional named
     * level; either, both or neither may be set.
     */
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();

        private Optional<Slot<CeilingFanFanLevel>> name = Optional.empty();

        public static fanLevel read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fanLevel that = new fanLevel();

            // Each key is read only when present; the name slot is parsed with CeilingFanFanLevel
            // as its value class.
            if (reader.has("number")) {
                that.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }

            if (reader.has("name")) {
                that.setName(IntentUtils.readSlot(reader.get("name"), CeilingFanFanLevel.class));
            }

            return that;
        }

        /**
         * Returns ObjectNode rather than JsonNode; with neither slot set the result is an empty
         * object.
         */
        public static ObjectNode write(fanLevel val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();

            if (val.number.isPresent()) {
                json.set("number", IntentUtils.writeSlot(val.number.get()));
            }
            if (val.name.isPresent()) {
                json.set("name", IntentUtils.writeSlot(val.name.get()));
            }

            return json;
        }

        public Optional<Slot<CeilingFanFanLevel>> getName() {
            return name;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public fanLevel setName(Slot<CeilingFanFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }
    }




    /**
     * Entity type with no fields: read ignores the node's content and write always yields an empty
     * JSON object, so the chosen class is the only information it holds.
     */
    public static class __switch implements EntityType {
        public static __switch read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch that = new __switch();

            return that;
        }

        public static ObjectNode write(__switch val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();

            return json;
        }
    }




    /**
     * Same empty shape as __switch: read returns a new instance whatever the input and write
     * returns an empty object.
     */
    public static class verticalSwing implements EntityType {
        public static verticalSwing read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            verticalSwing that = new verticalSwing();

            return that;
        }

        public static ObjectNode write(verticalSwing val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();

            return json;
        }
    }




    /**
     * Another field-less entity type; read and write behave exactly as in verticalSwing.
     */
    public static class horizontalSwing implements EntityType {
        public static horizontalSwing read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            horizontalSwing that = new horizontalSwing();

            return that;
        }

        public static ObjectNode write(horizontalSwing val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();

            return json;
        }
    }

    /**
     * Fan levels, each with a numeric id from 0 to 5 and a display name; lookups go by the display
     * name, not by the constant name.
     */
    public enum CeilingFanFanLevel {
        /**
         * Jackson can map unrecognized values to Auto when reading unknown enum values as the
         * default is enabled on the mapper.
         */
        @JsonEnumDefaultValue
        Auto(0, "Auto（value=0）"),
        
        Low(1, "Low"),
        
        Medium(2, "Medium"),
        
        High(3, "High"),
        
        Quiet(4, "Quiet"),
        
        Turbo(5, "Turbo"),
        
        ;

        private int id;
        private String name;

        CeilingFanFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }
        // Unknown names fall back to the first constant.
        public static CeilingFanFanLevel find(String name) {
            // Matches on getName: for example find("High") returns High with id 3, while
            // find("Fast") and find(null) match nothing and return Auto. Auto's stored name
            // carries a value suffix, so find("Auto") also reaches Auto only through the fallback.
            // The null branch can only be taken by an enum with no constants.
            for (CeilingFanFanLevel v : values()) {
                if (v.getName().equals(name)) {
                    return v;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Delegates to find, so reading unknown text yields Auto instead of throwing.
         */
        public static CeilingFanFanLevel read(String val) {
            return find(val);
        }

        /**
         * Writes the display name, which find matches exactly, so a write followed by a read
         * returns the same constant for every level.
         */
        public static String write(CeilingFanFanLevel val) {
            return val.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
