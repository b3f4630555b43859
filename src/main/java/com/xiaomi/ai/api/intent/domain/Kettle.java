/*
 * Holds a kettle intent made of a required entity type and seven optional slots, and maps it to
 * and from a JSON object of slots. write takes the JSON that IntentUtils builds for the entity
 * type and adds a key for each present slot; read parses the entity type with the intent name
 * "Kettle" and then sets each slot whose key exists. The nested classes are entity types: two with
 * no slots and temperature with one numeric value slot.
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

import com.fasterxml.jackson.core.JsonProcessingException;

// 烧水壶
public class Kettle<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null after the no-argument constructor until setEntityType is called, and write hands this
     * field to writeEntityType unchanged.
     */
    @Required
    private T entity_type;

    /**
     * Slots start empty, and write skips every empty slot, so a fresh kettle writes only its
     * entity type's fields.
     */
    private Optional<Slot<String>> device = Optional.<Slot<String>>empty();
    private Optional<Slot<String>> room = Optional.<Slot<String>>empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.<Slot<Boolean>>empty();
    private Optional<Slot<String>> sub_category = Optional.<Slot<String>>empty();
    private Optional<Slot<String>> service_entity = Optional.<Slot<String>>empty();
    private Optional<Slot<String>> description = Optional.<Slot<String>>empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.<Slot<Miai.Datetime>>empty();

    public Kettle(final T entity_type) {
        this.entity_type = entity_type;
    }

    public Kettle() {
    }

    /**
     * Keys go in a fixed order after the entity type's fields, and put overwrites any key the
     * entity type already wrote under the same name. The ObjectNode cast throws ClassCastException
     * if writeEntityType returns another node type.
     */
    public static JsonNode write(final Kettle kettle) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode slots = (ObjectNode) IntentUtils.writeEntityType(kettle.entity_type);
        if (kettle.device.isPresent()) {
            slots.put("device", IntentUtils.writeSlot((Slot) kettle.device.get()));
        }

        if (kettle.room.isPresent()) {
            slots.put("room", IntentUtils.writeSlot((Slot) kettle.room.get()));
        }

        if (kettle.is_all_to_operate.isPresent()) {
            slots.put("is_all_to_operate", IntentUtils.writeSlot((Slot) kettle.is_all_to_operate.get()));
        }

        if (kettle.sub_category.isPresent()) {
            slots.put("sub_category", IntentUtils.writeSlot((Slot) kettle.sub_category.get()));
        }

        if (kettle.service_entity.isPresent()) {
            slots.put("service_entity", IntentUtils.writeSlot((Slot) kettle.service_entity.get()));
        }

        if (kettle.description.isPresent()) {
            slots.put("description", IntentUtils.writeSlot((Slot) kettle.description.get()));
        }

        if (kettle.timing.isPresent()) {
            slots.put("timing", IntentUtils.writeSlot((Slot) kettle.timing.get()));
        }

        return slots;
    }

    /**
     * Example: for an object with "room" and "is_all_to_operate", the result has those two slots,
     * the room read as String and the flag as Boolean, while the other five stay empty.
     */
    public static Kettle read(final JsonNode slots, final Optional<String> device_id) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Kettle kettle = new Kettle(IntentUtils.readEntityType(slots, "Kettle", device_id));
        // has() is true even when the key maps to JSON null, in which case the null node is still
        // passed to readSlot.
        if (slots.has("device")) {
            kettle.setDevice(IntentUtils.<String>readSlot(slots.get("device"), String.class));
        }

        if (slots.has("room")) {
            kettle.setRoom(IntentUtils.<String>readSlot(slots.get("room"), String.class));
        }

        if (slots.has("is_all_to_operate")) {
            kettle.setIsAllToOperate(IntentUtils.<Boolean>readSlot(slots.get("is_all_to_operate"), Boolean.class));
        }

        if (slots.has("sub_category")) {
            kettle.setSubCategory(IntentUtils.<String>readSlot(slots.get("sub_category"), String.class));
        }

        if (slots.has("service_entity")) {
            kettle.setServiceEntity(IntentUtils.<String>readSlot(slots.get("service_entity"), String.class));
        }

        if (slots.has("description")) {
            kettle.setDescription(IntentUtils.<String>readSlot(slots.get("description"), String.class));
        }

        // timing is the only slot read as Miai.Datetime.
        if (slots.has("timing")) {
            kettle.setTiming(IntentUtils.<Miai.Datetime>readSlot(slots.get("timing"), Miai.Datetime.class));
        }

        return kettle;
    }

    /**
     * Returns the stored entity type, or null if none was set.
     */
    @Override
    protected T __1() {
        return entity_type;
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
     * Optional.ofNullable turns a null argument into an empty slot, and returning this allows
     * chained setter calls; all the slot setters below work the same way.
     */
    public Kettle setDescription(final Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Kettle setDevice(final Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Accepts null without any check.
     */
    @Required
    public Kettle setEntityType(final T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Kettle setIsAllToOperate(final Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Kettle setRoom(final Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Kettle setServiceEntity(final Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Kettle setSubCategory(final Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Kettle setTiming(final Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Entity type with no slots: read ignores its input, and write always returns a new empty
     * object.
     */
    public static class __switch implements EntityType {

        public static __switch read(final JsonNode slots) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }

        public static ObjectNode write(final __switch entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Entity type with one optional Miai.Number slot under the key "value".
     */
    public static class temperature implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.<Slot<Miai.Number>>empty();

        /**
         * A missing "value" key leaves the slot empty.
         */
        public static temperature read(final JsonNode slots) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            temperature entity = new temperature();
            if (slots.has("value")) {
                entity.setValue(IntentUtils.<Miai.Number>readSlot(slots.get("value"), Miai.Number.class));
            }

            return entity;
        }

        /**
         * Builds on a fresh object from the shared objectMapper, so an unset value writes {} and a
         * set one writes only "value".
         */
        public static ObjectNode write(final temperature entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode slots = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                slots.put("value", IntentUtils.writeSlot(entity.value.get()));
            }

            return slots;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        /**
         * Passing null clears the value.
         */
        public temperature setValue(final Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Like __switch, this carries no slots, and its JSON form is always an empty object.
     */
    public static class tdsOut implements EntityType {

        public static tdsOut read(final JsonNode slots) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new tdsOut();
        }

        public static ObjectNode write(final tdsOut entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }
}
