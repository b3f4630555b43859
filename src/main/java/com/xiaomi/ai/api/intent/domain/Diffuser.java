/*
 * Models a device-control intent and converts it to and from Jackson JSON. Its entity type is one
 * of several nested classes, some with their own numeric or enum slot, and it carries seven
 * optional slots such as device, room and timing. The static read resolves the entity type from
 * JSON, builds the wrapper around it and reads each optional slot only if its key exists. The
 * static write starts from the entity type's JSON object and adds each slot that holds a value.
 * Nested entity classes with fields follow the same optional-key pattern at their own level, and
 * two enums map slot strings to constants, falling back to their first constant when no name
 * matches.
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
 * T selects the nested entity class; entity_type is the only required field, and every other slot
 * may be left empty.
 */
public class Diffuser<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Entity type carrying one optional numeric slot under the key "value"; relativeHumidity and
     * fragranceOutTime share this exact shape.
     */
    public static class temperature implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        /**
         * A missing "value" key leaves the slot empty instead of calling readSlot, so {} reads
         * back as a temperature with no value.
         */
        public static temperature read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            temperature entity = new temperature();
            if(json.has("value")) {
                entity.setValue(IntentUtils.readSlot(json.get("value"), Miai.Number.class));
            }
            return entity;
        }

        /**
         * No cast is needed here because entity is the non-generic temperature type, so
         * value.get() already returns Slot<Miai.Number>, unlike the casts in Diffuser.write.
         */
        public static ObjectNode write(temperature entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            if(entity.value.isPresent()) {
                json.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return json;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * Wraps with ofNullable and returns this for chaining; write emits "value" only while the
         * wrapped slot is present.
         */
        public temperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Fieldless entity type: read ignores its input and write returns a new empty object node, the
     * same as battery and anion.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch entity = new __switch();
            return entity;
        }

        public static ObjectNode write(__switch entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    /**
     * Same single optional "value" slot as temperature, read and written identically.
     */
    public static class relativeHumidity implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static relativeHumidity read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            relativeHumidity entity = new relativeHumidity();
            if(json.has("value")) {
                entity.setValue(IntentUtils.readSlot(json.get("value"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(relativeHumidity entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            if(entity.value.isPresent()) {
                json.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return json;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public relativeHumidity setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Holds an optional slot under the key "name", and read passes DiffuserMode.class to readSlot
     * as its target type.
     */
    public static class mode implements EntityType {
        private Optional<Slot<DiffuserMode>> name = Optional.empty();

        public static mode read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if(json.has("name")) {
                entity.setName(IntentUtils.readSlot(json.get("name"), DiffuserMode.class));
            }
            return entity;
        }

        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            if(entity.name.isPresent()) {
                json.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return json;
        }

        public Optional<Slot<DiffuserMode>> getName() {
            return name;
        }

        public mode setName(Slot<DiffuserMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Another single optional numeric "value" slot, handled exactly like temperature.
     */
    public static class fragranceOutTime implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static fragranceOutTime read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fragranceOutTime entity = new fragranceOutTime();
            if(json.has("value")) {
                entity.setValue(IntentUtils.readSlot(json.get("value"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(fragranceOutTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            if(entity.value.isPresent()) {
                json.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return json;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public fragranceOutTime setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Carries two independent optional slots, a numeric "number" and an enum "name"; either, both
     * or neither may be present in the JSON.
     */
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();

        private Optional<Slot<DiffuserFanLevel>> name = Optional.empty();

        /**
         * Keys are checked separately, so {"number": ...} alone yields a fanLevel whose name stays
         * empty, and vice versa.
         */
        public static fanLevel read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fanLevel entity = new fanLevel();
            if(json.has("number")) {
                entity.setNumber(IntentUtils.readSlot(json.get("number"), Miai.Number.class));
            }
            if(json.has("name")) {
                entity.setName(IntentUtils.readSlot(json.get("name"), DiffuserFanLevel.class));
            }
            return entity;
        }

        /**
         * Writes number before name, and each only when present, so an instance with both slots
         * empty serialises to {}.
         */
        public static ObjectNode write(fanLevel entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            if(entity.number.isPresent()) {
                json.set("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if(entity.name.isPresent()) {
                json.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return json;
        }

        public Optional<Slot<DiffuserFanLevel>> getName() {
            return name;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public fanLevel setName(Slot<DiffuserFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

    }

    /**
     * Fieldless marker like __switch; read and write never look at their arguments.
     */
    public static class battery implements EntityType {

        public static battery read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            battery entity = new battery();
            return entity;
        }

        public static ObjectNode write(battery entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    public static class anion implements EntityType {

        public static anion read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            anion entity = new anion();
            return entity;
        }

        public static ObjectNode write(anion entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }


    /**
     * Required and the only field read unconditionally; it comes from IntentUtils.readEntityType
     * and becomes the root of write's output.
     */
    @Required
    private T entity_type;


    /**
     * All seven remaining slots start empty, and read and write touch each one only when its key
     * exists or its value is present.
     */
    private Optional<Slot<String>> device = Optional.empty();


    private Optional<Slot<String>> room = Optional.empty();


    /**
     * Unlike the string slots, this one is read with Boolean.class as the slot type.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();


    private Optional<Slot<String>> sub_category = Optional.empty();


    private Optional<Slot<String>> service_entity = Optional.empty();


    private Optional<Slot<String>> description = Optional.empty();


    /**
     * Read with Miai.Datetime.class as the slot type, not String.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Leaves entity_type null, so it must be set with setEntityType before write uses it. No
     * constructor also fills slots; those go through the setters.
     */
    public Diffuser() {
    }

    public Diffuser(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Returns a raw Diffuser because the entity type is picked from the JSON at run time.
     */
    public static Diffuser read(JsonNode json, Optional<String> engineVersion) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type must be read first, with the fixed name "Diffuser" and the caller's
        // engineVersion, because the constructor takes it; slots are then applied to that instance
        // in declaration order.
        Diffuser intention = new Diffuser(IntentUtils.readEntityType(json, "Diffuser", engineVersion));
        if(json.has("device")) {
            intention.setDevice(IntentUtils.readSlot(json.get("device"), String.class));
        }
        if(json.has("room")) {
            intention.setRoom(IntentUtils.readSlot(json.get("room"), String.class));
        }
        if(json.has("is_all_to_operate")) {
            intention.setIsAllToOperate(IntentUtils.readSlot(json.get("is_all_to_operate"), Boolean.class));
        }
        if(json.has("sub_category")) {
            intention.setSubCategory(IntentUtils.readSlot(json.get("sub_category"), String.class));
        }
        if(json.has("service_entity")) {
            intention.setServiceEntity(IntentUtils.readSlot(json.get("service_entity"), String.class));
        }
        if(json.has("description")) {
            intention.setDescription(IntentUtils.readSlot(json.get("description"), String.class));
        }
        if(json.has("timing")) {
            intention.setTiming(IntentUtils.readSlot(json.get("timing"), Miai.Datetime.class));
        }
        return intention;
    }

    public static JsonNode write(Diffuser intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slot keys below are added to the object returned for the entity type, so they sit at the
        // same level as its fields, and set replaces any key of the same name.
        ObjectNode json = (ObjectNode)IntentUtils.writeEntityType(intention.entity_type);
        if(intention.device.isPresent()) {
            // The (Slot) casts are needed because intention is a raw Diffuser, so each Optional
            // field erases to raw Optional and get returns Object.
            json.set("device", IntentUtils.writeSlot((Slot) intention.device.get()));
        }
        if(intention.room.isPresent()) {
            json.set("room", IntentUtils.writeSlot((Slot) intention.room.get()));
        }
        if(intention.is_all_to_operate.isPresent()) {
            json.set("is_all_to_operate", IntentUtils.writeSlot((Slot) intention.is_all_to_operate.get()));
        }
        if(intention.sub_category.isPresent()) {
            json.set("sub_category", IntentUtils.writeSlot((Slot) intention.sub_category.get()));
        }
        if(intention.service_entity.isPresent()) {
            json.set("service_entity", IntentUtils.writeSlot((Slot) intention.service_entity.get()));
        }
        if(intention.description.isPresent()) {
            json.set("description", IntentUtils.writeSlot((Slot) intention.description.get()));
        }
        if(intention.timing.isPresent()) {
            json.set("timing", IntentUtils.writeSlot((Slot) intention.timing.get()));
        }
        return json;
    }
    /**
     * Has one constant, so find returns Auto for any input, matched or not.
     */
    public enum DiffuserMode {
        /**
         * Jackson's JsonEnumDefaultValue marks the constant used for unknown values when the
         * mapper enables reading unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        Auto(1, "Auto");

        private int id;
        private String name;
        DiffuserMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Compares against the name field, not the constant name, using equals, so matching is
         * case-sensitive and a null value matches nothing.
         */
        public static DiffuserMode find(final String value) {
            for (DiffuserMode item : DiffuserMode.values()) {
                if (item.name.equals(value)) {
                    return item;
                }
            }
            // Falls back to the first declared constant instead of failing; the null branch
            // applies only to an enum with no constants.
            return DiffuserMode.values().length > 0 ? DiffuserMode.values()[0] : null;
        }

        /**
         * Delegates to find, so reading never yields null for this enum.
         */
        public static DiffuserMode read(final String value) {
            return find(value);
        }
        /**
         * Returns the name field, the same string find matches on, so write then read gives back
         * the same constant; a null item throws NullPointerException.
         */
        public static String write(final DiffuserMode item) {
            return item.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }


    /**
     * Each id equals the constant's declaration position, from 0 for Auto to 5 for Turbo, and find
     * does not use the id.
     */
    public enum DiffuserFanLevel {
        @JsonEnumDefaultValue
        Auto(0, "Auto\uff08value=0\uff09"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo");

        private int id;
        private String name;
        DiffuserFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Example: find("High") returns High on the fourth comparison, while find("high") matches
         * nothing and falls back to Auto at index 0.
         */
        public static DiffuserFanLevel find(final String value) {
            for (DiffuserFanLevel item : DiffuserFanLevel.values()) {
                if (item.name.equals(value)) {
                    return item;
                }
            }
            return DiffuserFanLevel.values().length > 0 ? DiffuserFanLevel.values()[0] : null;
        }

        public static DiffuserFanLevel read(final String value) {
            return find(value);
        }
        /**
         * Writes the name field, so Auto is written as its full name string rather than "Auto",
         * and find maps that string back to Auto.
         */
        public static String write(final DiffuserFanLevel item) {
            return item.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
    /**
     * Hands the held entity type to IntentionEntity.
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

    /**
     * Each optional setter stores its argument through Optional.ofNullable and returns this; the
     * raw Diffuser return type drops T for chained calls.
     */
    public Diffuser setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Diffuser setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Required setter; it assigns directly, without an Optional wrapper, since entity_type is a
     * plain T.
     */
    @Required
    public Diffuser setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Diffuser setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Diffuser setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Diffuser setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Diffuser setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    /**
     * Takes a Miai.Datetime slot, matching the type read uses for "timing".
     */
    public Diffuser setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }
}
