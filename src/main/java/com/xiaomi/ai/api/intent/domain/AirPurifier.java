/*
 * Holds an intention entity whose type parameter T is a specific entity type, together with seven
 * optional slots, and converts it to and from Jackson JSON. The static read first gets the entity
 * type from IntentUtils.readEntityType and hands it to the constructor, then fills only the slots
 * whose keys appear in the JSON. The static write starts from the node that
 * IntentUtils.writeEntityType returns and adds only the slots that are present, so an absent key
 * and an empty slot map to each other in both directions. The nested classes implement EntityType,
 * so they can serve as T, and each has its own read/write pair. The two nested enums supply the
 * values for the name slots, parsed and printed by exact name.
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
 * Extends IntentionEntity with general as its second type argument. The specific entity type is
 * stored in entity_type and handed to the base class through entity().
 */
public class AirPurifier<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Each slot is an Optional that the constructor starts as empty, so the getters never return
     * null. An empty slot means read found no such key, and it means write leaves the key out.
     */
    private Optional<Slot<String>> device;

    private Optional<Slot<String>> room;

    private Optional<Slot<Boolean>> is_all_to_operate;

    private Optional<Slot<String>> sub_category;

    private Optional<Slot<String>> service_entity;

    private Optional<Slot<String>> description;

    private Optional<Slot<Miai.Datetime>> timing;

    /**
     * The one-argument constructor chains here, which is what makes every slot non-null before a
     * getter or write touches it.
     */
    public AirPurifier() {
        this.device = Optional.empty();
        this.room = Optional.empty();
        this.is_all_to_operate = Optional.empty();
        this.sub_category = Optional.empty();
        this.service_entity = Optional.empty();
        this.description = Optional.empty();
        this.timing = Optional.empty();
    }

    public AirPurifier(T entity_type) {
        this();
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Returns the raw AirPurifier type, so a call chained after it loses T; every slot setter
     * below returns the raw type as well.
     */
    @Required
    public AirPurifier setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    /**
     * Wraps the value with ofNullable, so passing null clears the slot back to empty rather than
     * storing null. Returning this lets several slots be set in one chained expression.
     */
    public AirPurifier setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public AirPurifier setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public AirPurifier setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public AirPurifier setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public AirPurifier setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public AirPurifier setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    public AirPurifier setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Expects a JSON object node. The optional intention name is passed only to readEntityType. A
     * key whose value is JSON null still counts as present, because JsonNode.has checks for the
     * field and not its value, so readSlot then receives a NullNode.
     */
    public static AirPurifier read(JsonNode reader, Optional<String> intentionName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved before any slot, so the object already has its type when
        // slots are added. An exception from readEntityType ends the read before any slot is
        // parsed.
        AirPurifier entity = new AirPurifier(IntentUtils.readEntityType(reader, "AirPurifier", intentionName));
        // Each has guard keeps a missing key from reaching readSlot and leaves that slot empty.
        // The Class argument tells readSlot which value type to build, for example Boolean for
        // is_all_to_operate and Miai.Datetime for timing.
        if (reader.has("device")) {
            entity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            entity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            entity.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            entity.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            entity.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            entity.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            entity.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return entity;
    }

    /**
     * The reverse of read: for an entity with only room set, the result is the entity-type node
     * plus a single room field, and the other six slot keys are not written.
     */
    public static JsonNode write(AirPurifier entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The node from writeEntityType is cast to ObjectNode and used as the output object
        // itself, so slot fields sit beside whatever that node already holds. ObjectNode.set
        // replaces any field of the same name.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            // The parameter has the raw AirPurifier type, which erases the generic types of its
            // fields, so get() yields Object. The explicit Slot cast restores the type that
            // writeSlot is called with.
            writer.set("device", IntentUtils.writeSlot((Slot<String>) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot<String>) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot<Boolean>) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot<String>) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot<String>) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot<String>) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot<Miai.Datetime>) entity.timing.get()));
        }
        return writer;
    }

    /**
     * Entity type with one optional name slot whose values come from AirPurifierMode. A missing
     * name key gives an empty slot, and an empty slot gives an empty JSON object.
     */
    public static class mode implements EntityType {

        private Optional<Slot<AirPurifierMode>> name = Optional.empty();

        public mode() {
        }

        public Optional<Slot<AirPurifierMode>> getName() {
            return this.name;
        }

        public mode setName(Slot<AirPurifierMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), AirPurifierMode.class));
            }
            return entity;
        }

        /**
         * Builds a fresh node from IntentUtils.objectMapper instead of an entity-type node,
         * because this class is itself the entity type. No cast on get() is needed, since mode is
         * not generic.
         */
        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }
    }

    /**
     * Entity type with no slots: read ignores the JSON entirely and write always yields an empty
     * object, so the type alone carries the meaning. alarm, horizontalSwing, filterLife and
     * childLock have the same shape.
     */
    public static class __switch implements EntityType {

        public __switch() {
        }

        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }

        public static ObjectNode write(__switch entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Entity type with two independent optional slots, a Miai.Number and an AirPurifierFanLevel
     * name. Either, both or neither may be present, and write emits only those that are set.
     */
    public static class fanLevel implements EntityType {

        private Optional<Slot<Miai.Number>> number = Optional.empty();

        private Optional<Slot<AirPurifierFanLevel>> name = Optional.empty();

        public fanLevel() {
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return this.number;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        public Optional<Slot<AirPurifierFanLevel>> getName() {
            return this.name;
        }

        public fanLevel setName(Slot<AirPurifierFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * Number is read before name, but the two do not depend on each other, so a JSON object
         * holding only name yields a fanLevel whose number slot is empty.
         */
        public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fanLevel entity = new fanLevel();
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), AirPurifierFanLevel.class));
            }
            return entity;
        }

        public static ObjectNode write(fanLevel entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                writer.set("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }
    }

    /**
     * Same slotless pattern as __switch: nothing from the JSON reaches the object, and write
     * returns an empty node.
     */
    public static class alarm implements EntityType {

        public alarm() {
        }

        public static alarm read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new alarm();
        }

        public static ObjectNode write(alarm entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class horizontalSwing implements EntityType {

        public horizontalSwing() {
        }

        public static horizontalSwing read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new horizontalSwing();
        }

        public static ObjectNode write(horizontalSwing entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static enum AirPurifierMode {
        @JsonEnumDefaultValue
        Smart(1, "Smart"),
        Silent(2, "Silent"),
        Strong(3, "Strong"),
        None(4, "None"),
        Sleep(5, "Sleep"),
        Favorite(6, "Favorite"),
        Auto(7, "Auto"),
        Fan(8, "Fan"),
        Purification(9, "Purification");

        /**
         * id is the number written in the declaration, here 1 to 9 in declaration order. name is
         * the exact text that find matches and write emits.
         */
        private int id;
        private String name;

        AirPurifierMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Scans the constants in declaration order and compares each name with String.equals, so
         * matching is exact and case-sensitive. find("Sleep") returns Sleep, while find("sleep")
         * and find(null) match nothing and return Smart.
         */
        public static AirPurifierMode find(String name) {
            for (AirPurifierMode sb : AirPurifierMode.values()) {
                if (sb.name.equals(name)) {
                    return sb;
                }
            }
            // Unknown names fall back to the first constant
            if (values().length > 0) {
                return AirPurifierMode.values()[0];
            } else {
                return null;
            }
        }

        /**
         * Because find always returns a constant for these values, read never reports bad input:
         * unknown text quietly becomes Smart. write emits the same name text that read matches.
         */
        public static AirPurifierMode read(String name) {
            return find(name);
        }

        public static String write(AirPurifierMode sb) {
            return sb.getName();
        }
    }

    /**
     * Values for the name slot of fanLevel. Auto is both the Jackson default and the value find
     * falls back to.
     */
    public static enum AirPurifierFanLevel {
        @JsonEnumDefaultValue
        Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo");

        private int id;
        private String name;

        AirPurifierFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Uses the same exact-match scan as AirPurifierMode.find: find("Turbo") returns Turbo, and
         * find("Max") falls back to Auto.
         */
        public static AirPurifierFanLevel find(String name) {
            for (AirPurifierFanLevel sb : AirPurifierFanLevel.values()) {
                if (sb.name.equals(name)) {
                    return sb;
                }
            }
            // Unknown names fall back to the first constant
            if (values().length > 0) {
                return AirPurifierFanLevel.values()[0];
            } else {
                return null;
            }
        }

        public static AirPurifierFanLevel read(String name) {
            return find(name);
        }

        public static String write(AirPurifierFanLevel sb) {
            return sb.getName();
        }
    }

    public static class filterLife implements EntityType {

        public filterLife() {
        }

        public static filterLife read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new filterLife();
        }

        public static ObjectNode write(filterLife entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class childLock implements EntityType {

        public childLock() {
        }

        public static childLock read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new childLock();
        }

        public static ObjectNode write(childLock entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
