/*
 * Models a flowerpot device entity: a required entity type plus seven optional slots for device,
 * room, is_all_to_operate, sub_category, service_entity, description and timing. read takes the
 * entity type from IntentUtils.readEntityType, then reads a slot of the matching value type for
 * each of the seven keys found in the JSON node. write starts from the entity type's node and adds
 * each present slot under the same key, in the same fixed order. A key absent from the input stays
 * Optional.empty() and is left out of the output. The nested watering class is an EntityType the
 * class can carry as T.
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

public class Flowerpot<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Every optional slot starts as Optional.empty(); write tests this with isPresent to decide
     * whether a key is emitted.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    @Required
    private T entity_type;
    /**
     * timing holds a Miai.Datetime slot rather than a String, so read decodes it with
     * Miai.Datetime.class.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public Flowerpot() {

    }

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
     * Setters return this so calls can be chained, as in new
     * Flowerpot(type).setRoom(r).setDevice(d).
     */
    public Flowerpot setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Flowerpot setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public Flowerpot setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Flowerpot setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Flowerpot setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Flowerpot setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Flowerpot setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Flowerpot setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * read calls this constructor with the decoded entity type; the no-argument constructor leaves
     * entity_type null until setEntityType is called.
     */
    public Flowerpot(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Each optional key is guarded by reader.has, so input holding only the entity type yields a
     * Flowerpot whose seven slots all stay empty. is_all_to_operate is read as Boolean, timing as
     * Miai.Datetime and the rest as String.
     */
    public static Flowerpot read(JsonNode reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Flowerpot flowerpot = new Flowerpot(
                IntentUtils.readEntityType(reader, "Flowerpot", key)
        );
        if (reader.has("device"))
            flowerpot.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));

        if (reader.has("room"))
            flowerpot.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));

        if (reader.has("is_all_to_operate"))
            flowerpot.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));

        if (reader.has("sub_category"))
            flowerpot.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));

        if (reader.has("service_entity"))
            flowerpot.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));

        if (reader.has("description"))
            flowerpot.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));

        if (reader.has("timing"))
            flowerpot.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));


        return flowerpot;
    }

    /**
     * value is a raw Flowerpot, so each Optional field is raw and get() yields Object; the (Slot)
     * cast is needed before writeSlot. The result of writeEntityType is cast to ObjectNode so the
     * slot keys can be set on it.
     */
    public static JsonNode write(Flowerpot value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.device.isPresent())
            writer.set("device", IntentUtils.writeSlot((Slot) value.device.get()));

        if (value.room.isPresent())
            writer.set("room", IntentUtils.writeSlot((Slot) value.room.get()));

        if (value.is_all_to_operate.isPresent())
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) value.is_all_to_operate.get()));

        if (value.sub_category.isPresent())
            writer.set("sub_category", IntentUtils.writeSlot((Slot) value.sub_category.get()));

        if (value.service_entity.isPresent())
            writer.set("service_entity", IntentUtils.writeSlot((Slot) value.service_entity.get()));

        if (value.description.isPresent())
            writer.set("description", IntentUtils.writeSlot((Slot) value.description.get()));

        if (value.timing.isPresent())
            writer.set("timing", IntentUtils.writeSlot((Slot) value.timing.get()));

        return writer;
    }

    /**
     * watering has no slots: read ignores the node and write returns an empty object, so it adds
     * no fields of its own to the output.
     */
    public static class watering implements EntityType {
        public watering() {
        }


        public static watering read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            watering value = new watering();

            return value;
        }

        public static ObjectNode write(watering value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }
    }
}
