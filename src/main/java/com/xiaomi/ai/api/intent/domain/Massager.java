/*
 * Models a massager intent entity and converts it to and from Jackson JSON trees. The top-level
 * read first builds the entity type through IntentUtils.readEntityType with the literal "Massager"
 * and then copies each slot whose key is present in r. The top-level write starts from the node
 * that writeEntityType returns and adds a key only for slots that are set. The nested level,
 * __switch and mode types follow the same pattern on their own fields: read checks for each key,
 * and write adds only what is present. MassagerMode maps between enum constants and their string
 * names.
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
 * Intent entity for a massager: the entity type T plus seven optional slots, each empty until set
 * or read. The static read and write move between the JsonNode and ObjectNode forms, matching fields by key
 * name.
 */
public class Massager<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Hands entity_type to the base class through its protected hook. On an instance built with
     * the no-argument constructor it returns null until setEntityType is called.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Each constant pairs a numeric id with the string that find matches and write emits; here
     * each name string equals the constant's identifier. Auto carries Jackson's
     * JsonEnumDefaultValue marker, which Jackson uses for unrecognised input only when the mapper
     * enables reading unknown enum values as the default.
     */
    public enum MassagerMode {
        @JsonEnumDefaultValue
        Auto(0, "Auto"),
        ShoulderAndNeck(1, "ShoulderAndNeck"),
        Head(2, "Head"),
        Eyes(3, "Eyes"),
        ;
        private int id;
        private String name;

        private MassagerMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Neither find nor write in this file uses the id; it is reachable only through this
         * getter.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Does a linear, case-sensitive scan by name, and a miss falls back to the first constant
         * instead of failing. For example, find("Head") returns Head, while find("head"),
         * find("Back") and find(null) all return Auto, since equals(null) is false for every
         * constant.
         */
        public static MassagerMode find(String name) {
            for (MassagerMode m : values()) {
                if (m.name.equals(name)) return m;
            }
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Gives the same result as find, so an unknown name reads as Auto; write(read(x)) returns
         * x only when x is one of the four names.
         */
        public static MassagerMode read(String name) {
            return find(name);
        }

        /**
         * Returns the name string, not the id; a null argument throws NullPointerException at
         * getName.
         */
        public static String write(MassagerMode enu) {
            return enu.getName();
        }

    }

    /**
     * Entity type carrying one optional numeric slot under the key "value". Read tests for the
     * same key string that write emits.
     */
    public static class level implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static level read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            level result = new level();
            // A missing key leaves value empty. A present key is handed to readSlot as
            // Miai.Number, and any exception it throws propagates out of read with no result.
            if (r.has("value")) {
                result.setValue(IntentUtils.readSlot(r.get("value"), Miai.Number.class));
            }

            return result;
        }

        public static ObjectNode write(level entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (entity.value.isPresent()) {
                result.set("value", IntentUtils.writeSlot(entity.value.get()));
            }

            return result;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public level setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Has no fields: read ignores r and returns a fresh instance, so any JSON object, including
     * one with extra keys, reads to the same empty value.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            __switch result = new __switch();


            return result;
        }

        /**
         * No keys are added to the result of objectMapper.createObjectNode().
         */
        public static ObjectNode write(__switch entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();


            return result;
        }

    }

    /**
     * Works like level, but its single slot, under the key "name", holds a MassagerMode, the class
     * passed to readSlot.
     */
    public static class mode implements EntityType {

        private Optional<Slot<MassagerMode>> name = Optional.empty();

        public static mode read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            mode result = new mode();
            if (r.has("name")) {
                result.setName(IntentUtils.readSlot(r.get("name"), MassagerMode.class));
            }

            return result;
        }

        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (entity.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return result;
        }

        public Optional<Slot<MassagerMode>> getName() {
            return name;
        }

        public mode setName(Slot<MassagerMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Each slot starts empty, so a Massager built by either constructor writes no slot keys until
     * a setter stores one.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * entity_type
     */
    @Required
    private T entity_type;

    /**
     * 实体构造函数
     */
    public Massager() {
    }

    /**
     * 实体构造函数
     *
     * @param entity_type entity_type
     */
    public Massager(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * 获取slot: description
     *
     * @return description
     */
    public Optional<Slot<String>> getDescription() {
        return description;
    }

    /**
     * 获取slot: device
     *
     * @return device
     */
    public Optional<Slot<String>> getDevice() {
        return device;
    }

    /**
     * 获取slot: entity_type
     *
     * @return entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * 获取slot: is_all_to_operate
     *
     * @return is_all_to_operate
     */
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    /**
     * 获取slot: room
     *
     * @return room
     */
    public Optional<Slot<String>> getRoom() {
        return room;
    }

    /**
     * 获取slot: service_entity
     *
     * @return service_entity
     */
    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    /**
     * 获取slot: sub_category
     *
     * @return sub_category
     */
    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    /**
     * 获取slot: timing
     *
     * @return timing
     */
    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * 设置slot: description
     *
     * @param description description
     * @return this
     */
    public Massager setDescription(Slot<String> description) {
        // These setters return the raw Massager type, so a chain of calls loses T and later calls
        // in the chain work on a raw reference.
        this.description = Optional.ofNullable(description);
        return this;
    }

    /**
     * 设置slot: device
     *
     * @param device device
     * @return this
     */
    public Massager setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * 设置slot: entity_type
     *
     * @param entity_type entity_type
     * @return this
     */
    @Required
    public Massager setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * 设置slot: is_all_to_operate
     *
     * @param is_all_to_operate is_all_to_operate
     * @return this
     */
    public Massager setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    /**
     * 设置slot: room
     *
     * @param room room
     * @return this
     */
    public Massager setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    /**
     * 设置slot: service_entity
     *
     * @param service_entity service_entity
     * @return this
     */
    public Massager setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    /**
     * 设置slot: sub_category
     *
     * @param sub_category sub_category
     * @return this
     */
    public Massager setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    /**
     * 设置slot: timing
     *
     * @param timing timing
     * @return this
     */
    public Massager setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Builds the entity type first because the constructor needs it, then tests each of the seven
     * keys on its own, so their order does not change the result. catShort is passed through
     * unchanged to readEntityType. An absent key leaves that slot empty, and the first readSlot
     * failure aborts the whole read.
     */
    public static Massager read(JsonNode r, Optional<String> catShort) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {

        Massager result = new Massager(IntentUtils.readEntityType(r, "Massager", catShort));
        if (r.has("device")) {
            result.setDevice(IntentUtils.readSlot(r.get("device"), String.class));
        }
        if (r.has("room")) {
            result.setRoom(IntentUtils.readSlot(r.get("room"), String.class));
        }
        if (r.has("is_all_to_operate")) {
            result.setIsAllToOperate(IntentUtils.readSlot(r.get("is_all_to_operate"), Boolean.class));
        }
        if (r.has("sub_category")) {
            result.setSubCategory(IntentUtils.readSlot(r.get("sub_category"), String.class));
        }
        if (r.has("service_entity")) {
            result.setServiceEntity(IntentUtils.readSlot(r.get("service_entity"), String.class));
        }
        if (r.has("description")) {
            result.setDescription(IntentUtils.readSlot(r.get("description"), String.class));
        }
        if (r.has("timing")) {
            result.setTiming(IntentUtils.readSlot(r.get("timing"), Miai.Datetime.class));
        }

        return result;
    }

    /**
     * Writes keys only for present slots, using the same key strings read tests, so an empty slot
     * produces no key at all rather than a null value.
     */
    public static JsonNode write(Massager entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

        // The cast assumes writeEntityType returns an ObjectNode; any other result throws
        // ClassCastException before a slot is added. The slots are then added to that same object.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        if (entity.device.isPresent()) {
            // The parameter is a raw Massager, so each field's get() yields Object and must be
            // cast to Slot for writeSlot. The nested classes are not generic and need no such
            // cast.
            result.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            result.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            result.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            result.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            result.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            result.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            result.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }

        return result;
    }

}
