/*
 * Models a smart-home control intent made of nine optional slots, from device and room to action
 * and timing, and maps it to and from a Jackson JSON tree. read creates an empty instance and
 * fills each slot whose key is present in the node. write walks the same slots and puts only the
 * set ones into a new object node, so the output keys follow write's order. The nested auth type
 * is an entity type with no slots: its read builds a new instance and its write yields an empty
 * object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Intention entity SmartHome
 */
public class SmartHome<T extends EntityType> extends IntentionEntity<T, general> {

    /**
 * 设备 device
 */
    private Optional<Slot<String>> device = Optional.empty();

    /**
 * 品类 category
 */
    private Optional<Slot<String>> category = Optional.empty();

    /**
 * 房间 room
 */
    private Optional<Slot<String>> room = Optional.empty();

    /**
 * 是否操作所有设备
 */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    /**
 * 二级品类标签
 */
    private Optional<Slot<String>> sub_category = Optional.empty();

    /**
     * 设备业务实体，用来标示用户本次真实表达控制的设备业务意图
     */
    private Optional<Slot<String>> service_entity = Optional.empty();

    /**
 * 具体的对象。 specific object
 */
    private Optional<Slot<String>> description = Optional.empty();

    /**
 * 控制的动作
 */
    private Optional<Slot<String>> action = Optional.empty();

    /**
     * 定时语料 Timing corpus
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    @Override
    protected T entity() {
        // A new general is built per call, so this class keeps no entity type field and read does
        // not look for one.
        return (T) new general();
    }

    /**
 * 控制的动作
 */
    public Optional<Slot<String>> getAction() {
        return this.action;
    }

    /**
 * 品类 category
 */
    public Optional<Slot<String>> getCategory() {
        return this.category;
    }

    /**
 * 具体的对象。 specific object
 */
    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    /**
 * 设备 device
 */
    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    /**
 * 是否操作所有设备
 */
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    /**
 * 房间 room
 */
    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    /**
     * 设备业务实体，用来标示用户本次真实表达控制的设备业务意图
     */
    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    /**
 * 二级品类标签
 */
    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    /**
     * 定时语料 Timing corpus
     */
    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    /**
 * 控制的动作
 */
    public SmartHome setAction(final Slot<String> action) {
        // ofNullable turns a null argument into an empty slot, so passing null to any setter here
        // removes that key from the next write.
        this.action = Optional.ofNullable(action);
        // Every setter returns this, so calls can be chained after construction, for example new
        // SmartHome().setDevice(d).setRoom(r).
        return this;
    }

    /**
 * 品类 category
 */
    public SmartHome setCategory(final Slot<String> category) {
        this.category = Optional.ofNullable(category);
        return this;
    }

    /**
 * 具体的对象。 specific object
 */
    public SmartHome setDescription(final Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    /**
 * 设备 device
 */
    public SmartHome setDevice(final Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
 * 是否操作所有设备
 */
    public SmartHome setIsAllToOperate(final Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    /**
 * 房间 room
 */
    public SmartHome setRoom(final Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    /**
     * 设备业务实体，用来标示用户本次真实表达控制的设备业务意图
     *
     * @param service_entity the service_entity to set.
     */
    public SmartHome setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    /**
 * 二级品类标签
 */
    public SmartHome setSubCategory(final Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    /**
     * 定时语料 Timing corpus
     *
     * @param timing the timing to set.
     */
    public SmartHome setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public static SmartHome read(final JsonNode reader,
                                 final Optional<String> entry) throws InvocationTargetException,
            NoSuchMethodException,
            IllegalAccessException,
            JsonProcessingException {
        // Starts with all nine slots empty, so any key missing from reader simply stays empty
        // rather than raising an error.
        final SmartHome o = new SmartHome();

        // Each key is checked with has before get, so get is only called for fields the node
        // actually contains.
        if (reader.has("device")) {
            o.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }

        if (reader.has("category")) {
            o.setCategory(IntentUtils.readSlot(reader.get("category"), String.class));
        }

        if (reader.has("room")) {
            o.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        if (reader.has("is_all_to_operate")) {
            // is_all_to_operate is the one slot read as Boolean; all the others except timing are
            // read as String.
            o.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }

        if (reader.has("sub_category")) {
            o.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }

        if (reader.has("service_entity")) {
            o.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }

        if (reader.has("description")) {
            o.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }

        if (reader.has("action")) {
            o.setAction(IntentUtils.readSlot(reader.get("action"), String.class));
        }
        if (reader.has("timing")) {
            // timing is read into a Miai.Datetime slot, the only slot whose value type is neither
            // String nor Boolean.
            o.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }

        return o;
    }

    public static JsonNode write(final SmartHome o) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // Builds a fresh node from the shared mapper in IntentUtils rather than a node produced
        // for an entity type, so the written object carries slots only; with nothing set it is {}.
        final ObjectNode w = IntentUtils.objectMapper.createObjectNode();
        if (o.device.isPresent()) {
            // Because o is a raw SmartHome, each field's get() is typed as Object, which is why
            // every write call casts to Slot.
            w.put("device", IntentUtils.writeSlot((Slot) o.device.get()));
        }

        if (o.category.isPresent()) {
            w.put("category", IntentUtils.writeSlot((Slot) o.category.get()));
        }

        if (o.room.isPresent()) {
            w.put("room", IntentUtils.writeSlot((Slot) o.room.get()));
        }

        if (o.is_all_to_operate.isPresent()) {
            // Only present slots are put, so a slot that was never set produces no key at all, not
            // a null value.
            w.put("is_all_to_operate", IntentUtils.writeSlot((Slot) o.is_all_to_operate.get()));
        }

        if (o.sub_category.isPresent()) {
            w.put("sub_category", IntentUtils.writeSlot((Slot) o.sub_category.get()));
        }

        if (o.service_entity.isPresent()) {
            w.put("service_entity", IntentUtils.writeSlot((Slot) o.service_entity.get()));
        }

        if (o.description.isPresent()) {
            w.put("description", IntentUtils.writeSlot((Slot) o.description.get()));
        }

        if (o.action.isPresent()) {
            w.put("action", IntentUtils.writeSlot((Slot) o.action.get()));
        }
        if (o.timing.isPresent()) {
            w.put("timing", IntentUtils.writeSlot((Slot) o.timing.get()));
        }

        // Jackson's ObjectNode keeps insertion order, so the keys appear in the order of the
        // checks above, device first and timing last.
        return w;
    }


    /**
 * 授权表达
 */
    public static class auth implements EntityType {

        public static auth read(final JsonNode reader) throws JsonProcessingException,
                InvocationTargetException,
                NoSuchMethodException,
                IllegalAccessException {
            // auth has no fields, so nothing is read from reader and any content it holds is
            // dropped.
            final auth o = new auth();

            return o;
        }

        public static ObjectNode write(final auth o) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Writes an empty object, the only shape an auth instance can have.
            final ObjectNode w = IntentUtils.objectMapper.createObjectNode();

            return w;
        }
    }

}
