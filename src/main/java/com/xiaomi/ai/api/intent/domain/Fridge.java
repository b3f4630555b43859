/*
 * Converts a fridge intent between a Jackson JSON tree and Java objects: the static read builds an
 * instance from a node, and the static write turns one back into an ObjectNode. Both start with
 * the entity type, using IntentUtils.readEntityType under the name "Fridge" or writeEntityType,
 * and then handle seven optional slots under fixed JSON keys. The nested classes __switch,
 * temperature, mode and iceMaker implement EntityType with their own static read/write pairs. The
 * enums FridgeMode and FridgeIceMaker supply the values that the mode and iceMaker slots carry.
 * Every optional slot is an Optional that starts empty, so read and write touch a key only when it
 * is present.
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
 * Raw Fridge is returned by read and taken by write, so T is not checked there; the entity type
 * object is stored as given.
 */
public class Fridge<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Entity type with no fields: write always yields an empty object and read ignores the node,
     * so any JSON maps to a new instance.
     */
    public static class __switch implements EntityType {
        public static ObjectNode write(__switch obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }
    }

    /**
     * Entity type carrying one optional Miai.Number slot under the key "value"; an object without
     * that key reads back as a temperature with an empty value, and writing that gives {}.
     */
    public static class temperature implements EntityType {
        public static ObjectNode write(temperature obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // Skipping the key when empty keeps write and read symmetric: no "value" key is
            // emitted, so a later read leaves the Optional empty again.
            if (obj.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(obj.value.get()));
            }
            return writer;
        }

        public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            temperature t = new temperature();
            if (reader.has("value")) {
                // A key that is present but holds JSON null still reaches readSlot, because has()
                // only checks that the field exists.
                t.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return t;
        }

        /**
         * Starts empty, so an instance built or read without a "value" key has nothing to write.
         */
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public temperature() {
        }


        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * Optional.ofNullable makes setValue(null) clear the slot instead of storing null; the
         * instance is returned so calls can chain, as read does.
         */
        public temperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Same shape as temperature, but read asks readSlot for FridgeMode.class, so the slot holds a
     * FridgeMode.
     */
    public static class mode implements EntityType {
        public static ObjectNode write(mode obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (obj.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(obj.value.get()));
            }
            return writer;
        }

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode t = new mode();
            if (reader.has("value")) {
                t.setValue(IntentUtils.readSlot(reader.get("value"), FridgeMode.class));
            }
            return t;
        }

        private Optional<Slot<FridgeMode>> value = Optional.empty();

        public mode() {
        }


        public Optional<Slot<FridgeMode>> getValue() {
            return value;
        }

        public mode setValue(Slot<FridgeMode> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Modes a fridge slot can name; each constant pairs a numeric id with the exact string that
     * find matches and write emits.
     */
    public enum FridgeMode {
        /**
         * None is both the Jackson default for unknown values and the first constant, which find
         * also falls back to.
         */
        @JsonEnumDefaultValue
        None(0, "None"),
        Holiday(1, "Holiday"),
        Smart(2, "Smart"),
        QuickCooling(3, "QuickCooling"),
        QuickFrozen(4, "QuickFrozen");

        private int id;
        private String name;

        FridgeMode (int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear scan comparing the stored name exactly, case included; for example find("Smart")
         * returns Smart, while find("smart") or find(null) matches nothing and falls through.
         */
        public static FridgeMode find(String name) {
            for (FridgeMode enumitem: FridgeMode.values()) {
                if (enumitem.name.equals(name)) {
                    return enumitem;
                }
            }
            // With five constants this test always passes, so an unmatched name yields None and
            // the null return is not reached.
            if (FridgeMode.values().length > 0) {
                return FridgeMode.values()[0];
            }
            return null;
        }

        /**
         * Emits the name string, not the id; a null argument throws NullPointerException.
         */
        public static String write(FridgeMode obj) {
            return obj.getName();
        }

        /**
         * Never rejects input: unknown text becomes None through find.
         */
        public static FridgeMode read(String name) {
            return find(name);
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holds an optional FridgeIceMaker slot under "value", read and written the same way as mode.
     */
    public static class iceMaker implements EntityType {
        public static ObjectNode write(iceMaker obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (obj.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(obj.value.get()));
            }
            return writer;
        }

        public static iceMaker read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            iceMaker t = new iceMaker();
            if (reader.has("value")) {
                t.setValue(IntentUtils.readSlot(reader.get("value"), FridgeIceMaker.class));
            }
            return t;
        }

        private Optional<Slot<FridgeIceMaker>> value = Optional.empty();

        public iceMaker() {
        }


        public Optional<Slot<FridgeIceMaker>> getValue() {
            return value;
        }

        public iceMaker setValue(Slot<FridgeIceMaker> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Ice maker settings; find, write and read behave as in FridgeMode, so an unmatched name maps
     * to Normal, the first constant.
     */
    public enum FridgeIceMaker {
        @JsonEnumDefaultValue
        Normal(0, "Normal"),
        Quick(1, "Quick"),
        Clean(2, "Clean");

        private int id;
        private String name;

        FridgeIceMaker (int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static FridgeIceMaker find(String name) {
            for (FridgeIceMaker enumitem: FridgeIceMaker.values()) {
                if (enumitem.name.equals(name)) {
                    return enumitem;
                }
            }
            if (FridgeIceMaker.values().length > 0) {
                return FridgeIceMaker.values()[0];
            }
            return null;
        }

        public static String write(FridgeIceMaker obj) {
            return obj.getName();
        }

        public static FridgeIceMaker read(String name) {
            return find(name);
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Builds the entity type first, then copies each slot whose key exists in the node; keys not
     * listed here are ignored, and a missing key leaves that slot empty.
     */
    public static Fridge read(JsonNode reader, Optional<String> asr) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The asr value goes only to readEntityType; the slot reads below do not use it.
        Fridge ret = new Fridge(IntentUtils.readEntityType(reader, "Fridge", asr));

        if (reader.has("device")) {
            ret.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }

        if (reader.has("room")) {
            ret.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        if (reader.has("is_all_to_operate")) {
            // is_all_to_operate is the only Boolean slot and timing the only Miai.Datetime one;
            // the other five are read as String.
            ret.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }

        if (reader.has("sub_category")) {
            ret.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }

        if (reader.has("service_entity")) {
            ret.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }

        if (reader.has("description")) {
            ret.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }

        if (reader.has("timing")) {
            ret.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }

        return ret;
    }

    /**
     * The writer comes from writeEntityType, so the entity type's own fields come first and the
     * slots are added to it. Returning it as JsonNode compiles only because ObjectNode is
     * assignable to JsonNode.
     */
    public static JsonNode write(Fridge obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast assumes writeEntityType returns an ObjectNode; anything else throws
        // ClassCastException before any slot is written.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        if (obj.device.isPresent()) {
            // The raw Slot cast lets writeSlot take each slot whatever its value type; keys are
            // written in the same order that read checks them.
            writer.set("device", IntentUtils.writeSlot((Slot) obj.device.get()));
        }

        if (obj.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot) obj.room.get()));
        }

        if (obj.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) obj.is_all_to_operate.get()));
        }

        if (obj.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot) obj.sub_category.get()));
        }

        if (obj.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot) obj.service_entity.get()));
        }

        if (obj.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot) obj.description.get()));
        }

        if (obj.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot) obj.timing.get()));
        }

        return writer;
    }

    /**
     * The no-argument constructor leaves this null until setEntityType is called; read always sets
     * it through the one-argument constructor.
     */
    @Required
    private T entity_type;
    /**
     * All seven optional slots start empty, so write emits only the ones set by read or a setter.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public Fridge() {
    }

    public Fridge(T type) {
        this.entity_type = type;
    }

    /**
     * Hands IntentionEntity the stored entity type, which is null when the no-argument constructor
     * was used and nothing was set.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Fridge setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    public Fridge setDevice(Slot<String> device) {
        // ofNullable lets callers pass null to clear device; every optional setter below works the
        // same way and returns this for chaining.
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Fridge setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    public Fridge setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Fridge setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Fridge setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Fridge setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    public Fridge setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

}
