/*
 * Converts an integrated-stove intent entity between a Jackson JsonNode and a Java object, with a
 * required entity type and seven optional slots, the same set as the induction cooker. read takes
 * the entity type from IntentUtils.readEntityType under the domain name "IntegratedStove" and sets
 * each slot only when its key is present. write starts from the node built by
 * IntentUtils.writeEntityType and adds only the present slots. The nested fanLevel entity type has
 * its own number and name slots. Its name values are IntegratedStoveFanLevel constants, which are
 * matched to strings by exact name.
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

public class IntegratedStove<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Entity type that carries a fan level as a Miai.Number slot, as an enum slot, or as both.
     * Nothing here makes one exclude the other. A node with neither key gives an instance with
     * both slots empty, and that instance writes back as {}.
     */
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();
        private Optional<Slot<IntegratedStoveFanLevel>> name = Optional.empty();
        public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fanLevel obj = new fanLevel();
            // The two keys are tested independently, so a node holding both "number" and "name"
            // fills both slots.
            if (reader.has("number")) {
                obj.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("name")) {
                obj.setName(IntentUtils.readSlot(reader.get("name"), IntegratedStoveFanLevel.class));
            }

            return obj;
        }

        public static ObjectNode write(fanLevel obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (obj.number.isPresent()) {
                // No raw Slot cast is needed here, unlike the outer write, because these fields
                // already have concrete Slot types.
                root.set("number", IntentUtils.writeSlot(obj.number.get()));
            }
            if (obj.name.isPresent()) {
                root.set("name", IntentUtils.writeSlot(obj.name.get()));
            }

            return root;
        }

        public Optional<Slot<IntegratedStoveFanLevel>> getName() {
            return this.name;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return this.number;
        }

        public fanLevel setName(Slot<IntegratedStoveFanLevel> slot) {
            this.name = Optional.ofNullable(slot);
            return this;
        }

        public fanLevel setNumber(Slot<Miai.Number> slot) {
            this.number = Optional.ofNullable(slot);
            return this;
        }
    }

    /**
     * Two constants whose id follows their position: Low is 0 and High is 1. The name field holds
     * the exact text that find matches.
     */
    public static enum IntegratedStoveFanLevel {
        /**
         * Jackson falls back to this constant for unknown text when the mapper enables
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE. find applies the same fallback on its own.
         */
        @JsonEnumDefaultValue
        Low(0, "Low"),
        High(1, "High");

        private int id;
        private String name;

        private IntegratedStoveFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Unknown names fall back to the first constant.
        public static IntegratedStoveFanLevel find(String name) {
            // Matching is exact and case-sensitive: find("High") returns High, but find("high")
            // and find(null) both return Low. A null argument does not throw, because equals is
            // called on the constant's own name.
            for (IntegratedStoveFanLevel one : IntegratedStoveFanLevel.values()) {
                if (one.name.equals(name)) {
                    return one;
                }
            }
            // values() always has two entries here, so the null branch is never taken.
            return IntegratedStoveFanLevel.values().length > 0 ? IntegratedStoveFanLevel.values()[0] : null;
        }

        /**
         * Delegates to find, so unknown text reads as Low instead of failing.
         */
        public static IntegratedStoveFanLevel read(String name) {
            return IntegratedStoveFanLevel.find(name);
        }

        /**
         * Returns the name text, which read maps back to the same constant for both values. A null
         * token throws NullPointerException.
         */
        public static String write(IntegratedStoveFanLevel token) {
            return token.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Null after the no-arg constructor until setEntityType is called; read always sets it through
     * the one-arg constructor.
     */
    @Required
    private T entity_type;

    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();

    public IntegratedStove() {}

    public IntegratedStove(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * For example, a node holding only "device" and "timing" keys sets those two slots and leaves
     * the other five empty. Unrecognised keys are ignored.
     */
    public static IntegratedStove read(JsonNode reader, Optional<String> nameSpace) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        IntegratedStove obj = new IntegratedStove<>(IntentUtils.readEntityType(reader, "IntegratedStove", nameSpace));
        if (reader.has("device")) {
            obj.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            obj.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            obj.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            obj.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            obj.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            obj.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            obj.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }

        return obj;
    }

    public static JsonNode write(IntegratedStove obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast needs writeEntityType to return an ObjectNode, or a ClassCastException is
        // thrown. The slots are then set on top of the entity type's own fields.
        ObjectNode root = (ObjectNode )IntentUtils.writeEntityType(obj.entity_type);
        if (obj.device.isPresent()) {
            root.set("device", IntentUtils.writeSlot((Slot) obj.device.get()));
        }
        if (obj.room.isPresent()) {
            root.set("room", IntentUtils.writeSlot((Slot) obj.room.get()));
        }
        if (obj.is_all_to_operate.isPresent()) {
            root.set("is_all_to_operate", IntentUtils.writeSlot((Slot) obj.is_all_to_operate.get()));
        }
        if (obj.sub_category.isPresent()) {
            root.set("sub_category", IntentUtils.writeSlot((Slot) obj.sub_category.get()));
        }
        if (obj.service_entity.isPresent()) {
            root.set("service_entity", IntentUtils.writeSlot((Slot) obj.service_entity.get()));
        }
        if (obj.description.isPresent()) {
            root.set("description", IntentUtils.writeSlot((Slot) obj.description.get()));
        }
        if (obj.timing.isPresent()) {
            root.set("timing", IntentUtils.writeSlot((Slot) obj.timing.get()));
        }

        return root;
    }

    /**
     * Returns the stored entity type to IntentionEntity; it is null if no entity type was ever
     * set.
     */
    @Override
    protected T entity() {
        return this.entity_type;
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
     * Each setter wraps its slot with Optional.ofNullable and returns this, so calls chain.
     */
    public IntegratedStove setDescription(Slot<String> slot) {
        this.description = Optional.ofNullable(slot);
        return this;
    }

    public IntegratedStove setDevice(Slot<String> slot) {
        this.device = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public IntegratedStove setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public IntegratedStove setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.ofNullable(slot);
        return this;
    }

    public IntegratedStove setRoom(Slot<String> slot) {
        this.room = Optional.ofNullable(slot);
        return this;
    }

    public IntegratedStove setServiceEntity(Slot<String> slot) {
        this.service_entity = Optional.ofNullable(slot);
        return this;
    }

    public IntegratedStove setSubCategory(Slot<String> slot) {
        this.sub_category = Optional.ofNullable(slot);
        return this;
    }

    public IntegratedStove setTiming(Slot<Miai.Datetime> slot) {
        this.timing = Optional.ofNullable(slot);
        return this;
    }

}
