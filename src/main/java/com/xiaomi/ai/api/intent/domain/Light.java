/*
 * Holds a light-control intent: a required entity type T plus seven optional slots, converted to
 * and from Jackson trees. read gets T from IntentUtils.readEntityType under the domain name
 * "Light" and then fills each optional slot whose key is present. write starts from the object
 * produced for T and adds each present slot under the same key. The nested classes mode,
 * colorTemperature, color and brightness are entity-type variants with one optional slot each, and
 * LightMode lists the values that mode's slot can hold.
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
 * T carries the variant-specific fields; the seven Optional fields below sit beside it whatever
 * variant is used.
 */
public class Light<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * All optional fields start empty, so a fresh instance writes only what the entity-type writer
     * produces.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    /**
     * The only field not wrapped in Optional; the no-argument constructor leaves it null.
     */
    @Required
    private T entity_type;

    /**
     * Returns the stored entity_type, so a later setEntityType changes what IntentionEntity
     * receives.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * An empty Optional from these getters means the key was absent on read or the setter was
     * never called with a slot.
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
     * Each optional setter wraps its argument with Optional.ofNullable and returns this, typed as
     * raw Light, for chaining.
     */
    public Light setDescription(Slot<String> value) {
        this.description = Optional.ofNullable(value);
        return this;
    }

    public Light setDevice(Slot<String> value) {
        this.device = Optional.ofNullable(value);
        return this;
    }

    @Required
    public Light setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Light setIsAllToOperate(Slot<Boolean> value) {
        this.is_all_to_operate = Optional.ofNullable(value);
        return this;
    }

    public Light setRoom(Slot<String> value) {
        this.room = Optional.ofNullable(value);
        return this;
    }

    public Light setServiceEntity(Slot<String> value) {
        this.service_entity = Optional.ofNullable(value);
        return this;
    }

    public Light setSubCategory(Slot<String> value) {
        this.sub_category = Optional.ofNullable(value);
        return this;
    }

    public Light setTiming(Slot<Miai.Datetime> value) {
        this.timing = Optional.ofNullable(value);
        return this;
    }

    public Light() {
    }

    /**
     * read uses this constructor, fixing the entity type before any slot setter runs.
     */
    public Light(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Every optional key is guarded by has(), so an absent key leaves its field empty. A present
     * key is handed to readSlot along with the class the slot value should have, e.g. Boolean for
     * is_all_to_operate and Miai.Datetime for timing.
     */
    public static Light read(JsonNode __reader, Optional<String> __entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Light result = new Light<>(IntentUtils.readEntityType(__reader, "Light", __entityType));
        if (__reader.has("device")) {
            result.setDevice(IntentUtils.readSlot(__reader.get("device"), String.class));
        }
        if (__reader.has("room")) {
            result.setRoom(IntentUtils.readSlot(__reader.get("room"), String.class));
        }
        if (__reader.has("is_all_to_operate")) {
            result.setIsAllToOperate(IntentUtils.readSlot(__reader.get("is_all_to_operate"), Boolean.class));
        }
        if (__reader.has("sub_category")) {
            result.setSubCategory(IntentUtils.readSlot(__reader.get("sub_category"), String.class));
        }
        if (__reader.has("service_entity")) {
            result.setServiceEntity(IntentUtils.readSlot(__reader.get("service_entity"), String.class));
        }
        if (__reader.has("description")) {
            result.setDescription(IntentUtils.readSlot(__reader.get("description"), String.class));
        }
        if (__reader.has("timing")) {
            result.setTiming(IntentUtils.readSlot(__reader.get("timing"), Miai.Datetime.class));
        }
        return result;
    }

    /**
     * Same pattern as KugouMusic.write: the entity-type object is extended in place. The keys
     * added here differ from the name and value keys that the nested variants' write methods
     * produce.
     */
    public static JsonNode write(Light __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = (ObjectNode) IntentUtils.writeEntityType(__o.entity_type);
        if (__o.device.isPresent()) {
            __writer.set("device", IntentUtils.writeSlot((Slot) __o.device.get()));
        }
        if (__o.room.isPresent()) {
            __writer.set("room", IntentUtils.writeSlot((Slot) __o.room.get()));
        }
        if (__o.is_all_to_operate.isPresent()) {
            __writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) __o.is_all_to_operate.get()));
        }
        if (__o.sub_category.isPresent()) {
            __writer.set("sub_category", IntentUtils.writeSlot((Slot) __o.sub_category.get()));
        }
        if (__o.service_entity.isPresent()) {
            __writer.set("service_entity", IntentUtils.writeSlot((Slot) __o.service_entity.get()));
        }
        if (__o.description.isPresent()) {
            __writer.set("description", IntentUtils.writeSlot((Slot) __o.description.get()));
        }
        // Keys are added after those of the entity-type object, in the same fixed order that read
        // checks them, whatever order the setters ran in.
        if (__o.timing.isPresent()) {
            __writer.set("timing", IntentUtils.writeSlot((Slot) __o.timing.get()));
        }
        return __writer;
    }

    /**
     * Variant whose optional name slot is typed LightMode, so readSlot receives LightMode.class
     * and the slot value comes back as a constant.
     */
    public static class mode implements EntityType {
        private Optional<Slot<LightMode>> name = Optional.empty();

        public Optional<Slot<LightMode>> getName() {
            return name;
        }

        public mode setName(Slot<LightMode> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }

        public static mode read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode result = new mode();
            if (__reader.has("name")) {
                result.setName(IntentUtils.readSlot(__reader.get("name"), LightMode.class));
            }
            return result;
        }

        public static ObjectNode write(mode __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__o.name.isPresent()) {
                __writer.set("name", IntentUtils.writeSlot(__o.name.get()));
            }
            return __writer;
        }
    }

    /**
     * colorTemperature and brightness share one layout, an optional Miai.Number under the key
     * value; only the class tells them apart.
     */
    public static class colorTemperature implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public colorTemperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static colorTemperature read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            colorTemperature result = new colorTemperature();
            if (__reader.has("value")) {
                result.setValue(IntentUtils.readSlot(__reader.get("value"), Miai.Number.class));
            }
            return result;
        }

        public static ObjectNode write(colorTemperature __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__o.value.isPresent()) {
                __writer.set("value", IntentUtils.writeSlot(__o.value.get()));
            }
            return __writer;
        }
    }

    /**
     * Unlike mode, the color name is a plain String, so any text is kept as is rather than mapped
     * to an enum.
     */
    public static class color implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public color setName(Slot<String> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }

        public static color read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            color result = new color();
            if (__reader.has("name")) {
                result.setName(IntentUtils.readSlot(__reader.get("name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(color __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__o.name.isPresent()) {
                __writer.set("name", IntentUtils.writeSlot(__o.name.get()));
            }
            return __writer;
        }
    }

    /**
     * Same layout as colorTemperature: an optional Miai.Number under value.
     */
    public static class brightness implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public brightness setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static brightness read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            brightness result = new brightness();
            if (__reader.has("value")) {
                result.setValue(IntentUtils.readSlot(__reader.get("value"), Miai.Number.class));
            }
            return result;
        }

        public static ObjectNode write(brightness __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__o.value.isPresent()) {
                __writer.set("value", IntentUtils.writeSlot(__o.value.get()));
            }
            return __writer;
        }
    }

    /**
     * Thirteen constants with ids 1 to 13 in declaration order and names equal to their
     * identifiers; Day is marked as Jackson's default for unknown values.
     */
    public enum LightMode {
        @JsonEnumDefaultValue
        Day(1, "Day"),
        Night(2, "Night"),
        Color(3, "Color"),
        Warmth(4, "Warmth"),
        Tv(5, "Tv"),
        Reading(6, "Reading"),
        Computer(7, "Computer"),
        Hospitality(8, "Hospitality"),
        Entertainment(9, "Entertainment"),
        Lighting(10, "Lighting"),
        NightLight(11, "NightLight"),
        Flow(12, "Flow"),
        WaterGrass(13, "WaterGrass"),
        ;

        private int id;
        private String name;

        private LightMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Exact, case-sensitive match on name; anything else falls back to values()[0], which is
         * Day. Example: find("nightlight") returns Day, since only "NightLight" matches, and
         * find(null) also returns Day.
         */
        public static LightMode find(String name) {
            for (LightMode e : values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            // The empty-array branch cannot be taken here, because the enum declares constants.
            return values().length > 0 ? values()[0] : null;
        }

        public static LightMode read(String name) {
            return find(name);
        }

        /**
         * Inverse of find for every constant: write(Flow) gives "Flow", and find("Flow") returns
         * Flow; a null argument throws NullPointerException.
         */
        public static String write(LightMode value) {
            return value.getName();
        }

        /**
         * Ids play no part in find, read or write; lookup is by name only.
         */
        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
