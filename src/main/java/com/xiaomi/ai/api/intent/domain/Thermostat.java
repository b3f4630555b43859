/*
 * Models the Thermostat intent as a required entity type plus seven optional slots, with JSON read
 * and write that mirror each other key by key. read builds the entity type through
 * IntentUtils.readEntityType, then copies each slot whose key is present through
 * IntentUtils.readSlot. write starts from the node produced by writeEntityType and adds a key only
 * for slots that hold a value. Four nested EntityType implementations each have their own read and
 * write. Two enums map slot text to constants and fall back to their first constant.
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

public class Thermostat<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Leaves entity_type null; read uses the one-argument constructor instead.
     */
    public Thermostat() {
    }


    /**
     * Serves as the base of the JSON that write builds and is returned by entity(); read always
     * sets it from readEntityType.
     */
    @Required
    private T entity_type;

    /**
     * Each optional slot starts empty and is never null: setters wrap their argument with
     * Optional.ofNullable, so passing null clears the slot.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * The entity type is read first because the constructor needs it. Each slot key is then tested
     * with has, and a missing key leaves that slot empty. For example, a node holding only "room"
     * and "timing" yields an instance whose other five slots stay empty.
     */
    public static Thermostat read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Thermostat thermostat = new Thermostat<>(IntentUtils.readEntityType(reader, "Thermostat", entityType));
        if (reader.has("device")) {
            thermostat.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }

        if (reader.has("room")) {
            thermostat.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        // is_all_to_operate is read as a Boolean slot, unlike the String slots around it.
        if (reader.has("is_all_to_operate")) {
            thermostat.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }

        if (reader.has("sub_category")) {
            thermostat.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }

        if (reader.has("service_entity")) {
            thermostat.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }

        if (reader.has("description")) {
            thermostat.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }

        // timing is parsed into a Miai.Datetime slot.
        if (reader.has("timing")) {
            thermostat.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }

        return thermostat;
    }

    /**
     * Slot keys are added onto the object returned by writeEntityType, so they sit beside whatever
     * that call wrote; the cast requires that result to be an ObjectNode. An empty slot produces
     * no key at all, not a null entry.
     */
    public static JsonNode write(Thermostat thermostat) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(thermostat.entity_type);
        if (thermostat.device.isPresent()) {
            // thermostat is a raw Thermostat, so device.get() yields Object and the cast to Slot
            // is needed before calling writeSlot; the same holds for every slot below.
            intentWriter.set("device", IntentUtils.writeSlot((Slot) thermostat.device.get()));
        }

        if (thermostat.room.isPresent()) {
            intentWriter.set("room", IntentUtils.writeSlot((Slot) thermostat.room.get()));
        }

        if (thermostat.is_all_to_operate.isPresent()) {
            intentWriter.set("is_all_to_operate", IntentUtils.writeSlot((Slot) thermostat.is_all_to_operate.get()));
        }

        if (thermostat.sub_category.isPresent()) {
            intentWriter.set("sub_category", IntentUtils.writeSlot((Slot) thermostat.sub_category.get()));
        }

        if (thermostat.service_entity.isPresent()) {
            intentWriter.set("service_entity", IntentUtils.writeSlot((Slot) thermostat.service_entity.get()));
        }

        if (thermostat.description.isPresent()) {
            intentWriter.set("description", IntentUtils.writeSlot((Slot) thermostat.description.get()));
        }

        if (thermostat.timing.isPresent()) {
            intentWriter.set("timing", IntentUtils.writeSlot((Slot) thermostat.timing.get()));
        }

        return intentWriter;
    }

    /**
     * Returns the stored entity type, which is null if the no-arg constructor was used without
     * setEntityType.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Getters return the Optional itself, never null; callers test isPresent before calling get.
     */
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

    /**
     * Setters return this for chaining and turn null into an empty slot, which write then omits.
     */
    public Thermostat setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Thermostat setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public Thermostat setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Thermostat setIsAllToOperate(Slot<Boolean> isAllToOperate) {
        this.is_all_to_operate = Optional.ofNullable(isAllToOperate);
        return this;
    }

    public Thermostat setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Thermostat setServiceEntity(Slot<String> serviceEntity) {
        this.service_entity = Optional.ofNullable(serviceEntity);
        return this;
    }

    public Thermostat setSubCategory(Slot<String> subCategory) {
        this.sub_category = Optional.ofNullable(subCategory);
        return this;
    }

    public Thermostat setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }


    /**
     * Constructor used by read, which passes in the already-parsed entity type.
     */
    public Thermostat(T entityType) {
        this.entity_type = entityType;
    }


    /**
     * Entity type with no fields: read ignores its node, and write returns a new empty ObjectNode.
     */
    public static class __switch implements EntityType {

        public __switch() {
        }


        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }

        public static ObjectNode write(__switch __switch) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * Entity type holding one optional numeric slot under the key "value".
     */
    public static class temperature implements EntityType {

        public temperature() {
        }


        private Optional<Slot<Miai.Number>> value = Optional.empty();

        /**
         * Only the "value" key is consulted; any other keys in reader are ignored.
         */
        public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            temperature temperature = new temperature();
            if (reader.has("value")) {
                temperature.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }

            return temperature;
        }

        /**
         * temperature is not generic, so value.get() is already a Slot and no cast is needed,
         * unlike in the outer write.
         */
        public static ObjectNode write(temperature temperature) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            if (temperature.value.isPresent()) {
                intentWriter.set("value", IntentUtils.writeSlot(temperature.value.get()));
            }

            return intentWriter;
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
     * Entity type holding one optional slot under "name", whose text is mapped to ThermostatMode.
     */
    public static class mode implements EntityType {

        public mode() {
        }


        private Optional<Slot<ThermostatMode>> name = Optional.empty();

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode mode = new mode();
            if (reader.has("name")) {
                mode.setName(IntentUtils.readSlot(reader.get("name"), ThermostatMode.class));
            }

            return mode;
        }

        public static ObjectNode write(mode mode) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            if (mode.name.isPresent()) {
                intentWriter.set("name", IntentUtils.writeSlot(mode.name.get()));
            }

            return intentWriter;
        }

        public Optional<Slot<ThermostatMode>> getName() {
            return name;
        }

        public mode setName(Slot<ThermostatMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }


    /**
     * Entity type that can carry a numeric level, a named level from ThermostatFanLevel, both or
     * neither; each key is read and written independently.
     */
    public static class fanLevel implements EntityType {

        public fanLevel() {
        }


        private Optional<Slot<Miai.Number>> number = Optional.empty();

        private Optional<Slot<ThermostatFanLevel>> name = Optional.empty();

        public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fanLevel fanLevel = new fanLevel();
            if (reader.has("number")) {
                fanLevel.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }

            if (reader.has("name")) {
                fanLevel.setName(IntentUtils.readSlot(reader.get("name"), ThermostatFanLevel.class));
            }

            return fanLevel;
        }

        /**
         * When both are set, "number" is written before "name", and ObjectNode keeps that
         * insertion order.
         */
        public static ObjectNode write(fanLevel fanLevel) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            if (fanLevel.number.isPresent()) {
                intentWriter.set("number", IntentUtils.writeSlot(fanLevel.number.get()));
            }

            if (fanLevel.name.isPresent()) {
                intentWriter.set("name", IntentUtils.writeSlot(fanLevel.name.get()));
            }

            return intentWriter;
        }

        public Optional<Slot<ThermostatFanLevel>> getName() {
            return name;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public fanLevel setName(Slot<ThermostatFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }
    }

    /**
     * Maps mode text to constants by exact, case-sensitive match on the name field; id is a
     * separate number that find does not use.
     */
    public enum ThermostatMode {
        /**
         * Marks Heat as the constant Jackson uses for unknown text when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find falls back to this same
         * first constant.
         */
        @JsonEnumDefaultValue
        Heat(0, "Heat"),
        Cool(1, "Cool");

        private ThermostatMode(int value, String name) {
            this.id = value;
            this.name = name;
        }

        /**
         * Linear scan over values(). find("Cool") returns Cool, but "Dry", "cool" or null have no
         * exact match and return values()[0], which is Heat. With two constants, find therefore
         * never returns null.
         */
        public static ThermostatMode find(String name) {
            for (ThermostatMode anEnum : values()) {
                if (anEnum.name.equals(name)) {
                    return anEnum;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static ThermostatMode read(String value) {
            return find(value);
        }

        /**
         * Returns the same text that find matches, so read(write(x)) gives back x; a null argument
         * throws NullPointerException.
         */
        public static String write(ThermostatMode thermostatMode) {
            return thermostatMode.getName();
        }

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * Uses the same lookup scheme as ThermostatMode over four levels, with ids 0 to 3.
     */
    public enum ThermostatFanLevel {
        /**
         * Auto's stored name carries the suffix shown, so find("Auto") has no exact match. It
         * still yields Auto, because Auto is the first constant and therefore the fallback.
         */
        @JsonEnumDefaultValue
        Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High");

        private ThermostatFanLevel(int value, String name) {
            this.id = value;
            this.name = name;
        }

        public static ThermostatFanLevel find(String name) {
            for (ThermostatFanLevel anEnum : values()) {
                if (anEnum.name.equals(name)) {
                    return anEnum;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static ThermostatFanLevel read(String value) {
            return find(value);
        }

        /**
         * Emits the full stored name, so Auto is written with its suffix and reads back as Auto by
         * exact match.
         */
        public static String write(ThermostatFanLevel thermostatFanLevel) {
            return thermostatFanLevel.getName();
        }

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
