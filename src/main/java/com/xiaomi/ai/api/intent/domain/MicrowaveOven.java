/*
 * Represents a microwave oven intent as one required entity type T plus seven optional slots:
 * device, room, an all-devices flag, sub-category, service entity, description and a Datetime
 * timing. It converts the whole object to and from Jackson trees. Each optional slot is kept in an
 * Optional that starts empty, and its setter wraps the argument with ofNullable, so passing null
 * clears it. read copies a slot only when its key is present in the node, and write emits a key
 * only when its Optional is present, so absent keys survive a round trip as absent. The two nested
 * variants carry no data and serialise to empty objects.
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

public class MicrowaveOven<T extends EntityType> extends IntentionEntity<T, general> {

    public static class childLock implements EntityType {

        public childLock() {


        }


        /**
         * Ignores the node, so any input yields the same empty variant.
         */
        public static childLock read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            childLock entity = new childLock();

            return entity;
        }

        /**
         * Always returns an empty object node because childLock has no fields.
         */
        public static ObjectNode write(childLock entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }
    }

    public static class leftTime implements EntityType {

        public leftTime() {


        }


        /**
         * Like childLock, this reads nothing; the variant is chosen by the caller of read, not by
         * keys in the node.
         */
        public static leftTime read(JsonNode node) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            leftTime entity = new leftTime();

            return entity;
        }

        public static ObjectNode write(leftTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }
    }

    /**
     * Null after the no-arg constructor; read always sets it first, before any optional slot is
     * copied.
     */
    @Required
    private T entity_type;

    /**
     * Starts as empty rather than null, so the isPresent checks in write are safe to call on an
     * object built with the no-arg constructor.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    /**
     * Holds a Boolean slot, read with Boolean.class; the only non-string, non-datetime optional
     * slot here.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    /**
     * Parsed and written as a Miai.Datetime slot, unlike the string-typed slots above.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public MicrowaveOven() {

    }

    public MicrowaveOven(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    @Required
    public MicrowaveOven setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MicrowaveOven setDevice(Slot<String> device) {
        // Because of ofNullable, setDevice(null) resets the slot to empty, and write then omits
        // the "device" key instead of writing a null slot. The same holds for every optional
        // setter below.
        this.device = Optional.ofNullable(device);
        return this;
    }

    public MicrowaveOven setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public MicrowaveOven setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public MicrowaveOven setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public MicrowaveOven setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public MicrowaveOven setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public MicrowaveOven setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public static MicrowaveOven read(JsonNode node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved from the same node under the domain name "MicrowaveOven";
        // the optional keys that follow are read from that same node, next to whatever fields the
        // entity type uses.
        MicrowaveOven entity = new MicrowaveOven(IntentUtils.readEntityType(node, "MicrowaveOven", slotName));

        // Each optional key is read only when present, so a missing key leaves its Optional empty
        // instead of passing null to readSlot.
        if (node.has("device")) {
            entity.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }

        if (node.has("room")) {
            entity.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }

        if (node.has("is_all_to_operate")) {
            entity.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }

        if (node.has("sub_category")) {
            entity.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }

        if (node.has("service_entity")) {
            entity.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }

        if (node.has("description")) {
            entity.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }

        if (node.has("timing")) {
            entity.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }

        return entity;
    }

    public static JsonNode write(MicrowaveOven entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slot keys are added into the object produced for the entity type, so both share one JSON
        // object. If that object already holds a key such as "room", the ObjectNode.set call below
        // replaces it.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        // The seven checks are independent, so the output holds exactly the keys whose Optionals
        // are present. For example, with only device and timing set, it holds "device" and
        // "timing" on top of the entity type's own fields.
        if (entity.device.isPresent()) {
            node.set("device", IntentUtils.writeSlot((Slot)entity.device.get()));
        }

        if (entity.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot)entity.room.get()));
        }

        if (entity.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot)entity.is_all_to_operate.get()));
        }

        if (entity.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot)entity.sub_category.get()));
        }

        if (entity.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot)entity.service_entity.get()));
        }

        if (entity.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot)entity.description.get()));
        }

        if (entity.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot)entity.timing.get()));
        }

        return node;
    }

    /**
     * Returns the required entity type, the same object as getEntityType.
     */
    @Override
    protected T entity() {
        return entity_type;
    }
}
