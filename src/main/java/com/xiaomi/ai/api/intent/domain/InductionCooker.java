/*
 * Converts an induction-cooker intent entity between a Jackson JsonNode and a Java object, with
 * seven optional slots beside the required entity type. read takes the entity type from
 * IntentUtils.readEntityType under the domain name "InductionCooker" and sets each slot only when
 * its key is in the node. timing is read as Miai.Datetime, is_all_to_operate as Boolean, and the
 * others as String. write starts from the node that IntentUtils.writeEntityType builds and adds
 * only the present slots, in the same key order that read checks them. The nested leftTime type
 * carries no fields.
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

public class InductionCooker<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Entity type with no fields: read ignores the node and write returns an empty ObjectNode.
     */
    public static class leftTime implements EntityType {
        public static leftTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new leftTime();
        }

        public static ObjectNode write(leftTime data) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Left null by the no-arg constructor; read always supplies it through the one-arg
     * constructor.
     */
    @Required
    private T entity_type;

    /**
     * Every slot starts empty, and both read and write skip a slot whose key or value is absent.
     */
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<String>> device = Optional.empty();
    /**
     * The only slot parsed as Miai.Datetime rather than as a String or Boolean.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();

    public InductionCooker() {}

    public InductionCooker(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Each key is checked on its own, so any subset may appear. For example, a node with only
     * "timing" leaves the other six slots empty. Keys not listed here are ignored.
     */
    public static InductionCooker read(JsonNode reader, Optional<String> nameSpace) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        InductionCooker obj = new InductionCooker<>(IntentUtils.readEntityType(reader, "InductionCooker", nameSpace));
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

    public static JsonNode write(InductionCooker obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // writeEntityType must return an ObjectNode or this cast throws ClassCastException. The
        // slot keys are then set on that node next to the entity type's fields.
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
        // Written last, after description, matching the order in which read checks the keys.
        if (obj.timing.isPresent()) {
            root.set("timing", IntentUtils.writeSlot((Slot) obj.timing.get()));
        }

        return root;
    }

    /**
     * Returns the stored entity_type. It is null if the no-arg constructor was used and
     * setEntityType was never called.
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
     * Each setter wraps its argument with Optional.ofNullable and returns this for chaining.
     */
    public InductionCooker setDescription(Slot<String> slot) {
        this.description = Optional.ofNullable(slot);
        return this;
    }

    public InductionCooker setDevice(Slot<String> slot) {
        this.device = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public InductionCooker setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public InductionCooker setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.ofNullable(slot);
        return this;
    }

    public InductionCooker setRoom(Slot<String> slot) {
        this.room = Optional.ofNullable(slot);
        return this;
    }

    public InductionCooker setServiceEntity(Slot<String> slot) {
        this.service_entity = Optional.ofNullable(slot);
        return this;
    }

    public InductionCooker setSubCategory(Slot<String> slot) {
        this.sub_category = Optional.ofNullable(slot);
        return this;
    }

    public InductionCooker setTiming(Slot<Miai.Datetime> slot) {
        this.timing = Optional.ofNullable(slot);
        return this;
    }

}
