/*
 * Maps the Hood domain intent between Jackson JSON and a typed object holding one required entity
 * type T plus seven optional domain slots: device, room, an all-to-operate Boolean, sub-category,
 * service entity, description and a Miai.Datetime timing. read builds T through IntentUtils, then
 * copies each slot whose key is present in the JSON into its Optional field. write starts from the
 * entity type's object node and adds only the slots that are present, so absent keys stay absent
 * in both directions. Of the three nested entity types, __switch and childLock carry no data, and
 * fanLevel holds an optional number slot and an optional HoodFanLevel name slot.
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

public class Hood<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Every domain slot starts empty and stays empty unless read finds its key or a setter
     * receives a non-null slot; the JSON keys in read and write match the field names exactly.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    /**
     * Has no initializer, so the no-arg constructor leaves it null; it must be set before write,
     * which passes it straight to IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    public Hood() { }
    public Hood(T entity_type) {
        this.entity_type = entity_type;
    }



    public static Hood read(JsonNode reader, Optional<String> intent_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is built first so the slot setters below act on the instance that is
        // returned; each slot key is optional, and keys not listed here are not read.
        Hood hood = new Hood(IntentUtils.readEntityType(reader, "Hood", intent_name));
        if (reader.has("device")) {
            hood.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            hood.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            // is_all_to_operate is the only Boolean slot; device, room, sub_category,
            // service_entity and description are read as String.
            hood.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            hood.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            hood.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            hood.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            // timing uses the Miai.Datetime slot type instead of a plain string.
            hood.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return hood;
    }

    public static JsonNode write(Hood hood) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Starting from the entity type's node puts the domain slots in the same flat object;
        // ObjectNode.set replaces an existing key, so a domain slot would overwrite an entity-type
        // field with the same name.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(hood.entity_type);
        if (hood.device.isPresent()) {
            // The raw (Slot) cast only drops the generic parameter for the writeSlot call; the
            // slot object itself is passed on unchanged.
            writer.set("device", IntentUtils.writeSlot((Slot) hood.device.get()));
        }
        if (hood.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot) hood.room.get()));
        }
        if (hood.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) hood.is_all_to_operate.get()));
        }
        if (hood.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot) hood.sub_category.get()));
        }
        if (hood.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot) hood.service_entity.get()));
        }
        if (hood.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot) hood.description.get()));
        }
        if (hood.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot) hood.timing.get()));
        }
        return writer;
    }

    /**
     * Gives the base class the stored entity type, which is null if it was never set.
     */
    @Override
    protected T __1() {
        return this.entity_type;
    }

    /**
     * INCLUDE ALL THE ALLOWED ENTITYTYPE HERE
     *
     * @return must not null
     */
    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Hood setEntityType(T entity_type_) {
        // Returns this for chaining; the declared type is the raw Hood.
        this.entity_type = entity_type_;
        return this;
    }

    // empty entity type support
    public static class __switch implements EntityType {
        /**
         * __switch ignores reader and always returns a new stateless instance, and its write
         * always gives {}.
         */
        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch entity_type = new __switch();
            return entity_type;
        }

        public static ObjectNode write(__switch entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Holds two independent optional slots, a Miai.Number under "number" and a HoodFanLevel under
     * "name"; either, both or neither may be present.
     */
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();
        private Optional<Slot<HoodFanLevel>> name = Optional.empty();

        public Optional<Slot<HoodFanLevel>> getName() {
            return this.name;
        }

        public fanLevel setName(Slot<HoodFanLevel> name_) {
            this.name = Optional.ofNullable(name_);
            return this;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return this.number;
        }

        public fanLevel setNumber(Slot<Miai.Number> number_) {
            this.number = Optional.ofNullable(number_);
            return this;
        }

        public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fanLevel entity_type = new fanLevel();
            // number is read before name and written in the same order, so an emitted node lists
            // "number" first when both are present.
            if (reader.has("number")) {
                entity_type.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("name")) {
                entity_type.setName(IntentUtils.readSlot(reader.get("name"), HoodFanLevel.class));
            }
            return entity_type;
        }

        public static ObjectNode write(fanLevel entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Empty slots are skipped, so a fanLevel with only name set writes just {"name": ...}.
            if (entity_type.number.isPresent()) {
                writer.set("number", IntentUtils.writeSlot(entity_type.number.get()));
            }
            if (entity_type.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity_type.name.get()));
            }
            return writer;
        }
    }

    /**
     * Behaves like __switch: no fields, the input is ignored, and the output is an empty object.
     */
    public static class childLock implements EntityType {
        public static childLock read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            childLock entity_type = new childLock();
            return entity_type;
        }

        public static ObjectNode write(childLock entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Ids run from 0 to 6 in declaration order; find and write use the name string, not the id.
     */
    public enum HoodFanLevel{
        /**
         * Auto is first, so it is both Jackson's default for unknown values when that feature is
         * on and find's fallback. Its wire name is the whole string shown: write(Auto) emits that
         * string, and find of it matches, whereas find("Auto") matches nothing and returns Auto
         * only through the fallback.
         */
        @JsonEnumDefaultValue Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo"),
        Stirfry(6, "Stirfry");

        private int id;

        private String name;

        HoodFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static HoodFanLevel find(String name) {
            for (HoodFanLevel e : HoodFanLevel.values()) {
                // Case-sensitive: find("Turbo") returns Turbo, and find("turbo") returns Auto.
                if (e.name.equals(name)) {
                    return e;
                }
            }
            // Unknown or null names give the first constant rather than null, since the enum is
            // never empty.
            return values().length > 0 ? values()[0] : null;
        }

        public static HoodFanLevel read(String v) {
            return HoodFanLevel.find(v);
        }

        public static String write(HoodFanLevel v) {
            // v must be non-null; write(Stirfry) gives "Stirfry".
            return v.getName();
        }

    }

    /**
     * Getters return the Optional itself; empty means the key was absent on read or the slot was
     * never set.
     */
    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    public Hood setDevice(Slot<String> device_) {
        // ofNullable makes setDevice(null) clear the slot, so write then omits "device"; each
        // setter below handles null the same way.
        this.device = Optional.ofNullable(device_);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Hood setRoom(Slot<String> room_) {
        this.room = Optional.ofNullable(room_);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    /**
     * Passing null clears the flag slot; a slot holding false is still present and is written.
     */
    public Hood setIsAllToOperate(Slot<Boolean> is_all_to_operate_) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate_);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Hood setSubCategory(Slot<String> sub_category_) {
        this.sub_category = Optional.ofNullable(sub_category_);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Hood setServiceEntity(Slot<String> service_entity_) {
        this.service_entity = Optional.ofNullable(service_entity_);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Hood setDescription(Slot<String> description_) {
        this.description = Optional.ofNullable(description_);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    public Hood setTiming(Slot<Miai.Datetime> timing_) {
        // Same null-clearing rule; a present timing is written under "timing".
        this.timing = Optional.ofNullable(timing_);
        return this;
    }

}
