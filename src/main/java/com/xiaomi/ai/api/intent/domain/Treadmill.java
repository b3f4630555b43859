/*
 * Models a treadmill intent as a required entity type plus seven optional slots, and converts it
 * to and from a Jackson JsonNode. read resolves the entity type under the name "Treadmill" and
 * then copies each slot key found in the JSON through the typed setters. write starts from the
 * node produced for the entity type and adds each present slot under the same key that read looks
 * for. The nested EntityType classes are the entity-type payloads. Five of them hold no data, and
 * speedLevel holds one optional number.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * T is the concrete entity-type payload, such as speedLevel, that read and write delegate to
 * IntentUtils.
 */
public class Treadmill<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {
    /**
     * The constructor taking T and setEntityType are the only code here that assigns this field.
     * It is never wrapped in Optional and can be null after the no-argument constructor.
     */
    @Required
    private T entity_type;
    /**
     * Every slot field starts empty, and every setter stores through ofNullable, so none of these
     * fields is ever null. A fresh object writes no slot keys.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    /**
     * Unlike the string slots, this slot carries a Boolean value, and read parses it with
     * Boolean.class.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    /**
     * The timing slot is parsed as Miai.Datetime rather than String.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Leaves entity_type null, so setEntityType has to be called before write passes the field to
     * writeEntityType.
     */
    public Treadmill() {
    }

    public Treadmill(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Deserialize from MiAi IntentJson.
     *
     * @param r the source IntentJson object
     * @param intent_instance_name the intentName of this intent object
     * @return a intent object
     */
    public static Treadmill read(JsonNode r, Optional<String> intent_instance_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved before any slot, so an JsonProcessingException from it ends the
        // read before any slot is parsed.
        Treadmill<?> result = new Treadmill<>(IntentUtils.readEntityType(r, "Treadmill", intent_instance_name));

        // r.has is true even when the key maps to JSON null, so such a key still reaches readSlot.
        // A missing key leaves that slot empty, and write then omits it.
        if (r.has("device")) result.setDevice(IntentUtils.readSlot(r.get("device"), String.class));
        if (r.has("room")) result.setRoom(IntentUtils.readSlot(r.get("room"), String.class));
        if (r.has("is_all_to_operate")) result.setIsAllToOperate(IntentUtils.readSlot(r.get("is_all_to_operate"), Boolean.class));
        if (r.has("sub_category")) result.setSubCategory(IntentUtils.readSlot(r.get("sub_category"), String.class));
        if (r.has("service_entity")) result.setServiceEntity(IntentUtils.readSlot(r.get("service_entity"), String.class));
        if (r.has("description")) result.setDescription(IntentUtils.readSlot(r.get("description"), String.class));
        // Each key is checked on its own, so a JSON object carrying only "timing" yields an entity
        // whose other six slots stay empty.
        if (r.has("timing")) result.setTiming(IntentUtils.readSlot(r.get("timing"), Miai.Datetime.class));

        // The result comes back as a raw Treadmill, so callers lose the concrete entity-type
        // parameter.
        return result;
    }

    /**
     * Serialize to MiAi IntentJson.
     *
     * @param source the source intent object
     * @return a writer
     */
    public static JsonNode write(Treadmill source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The result of writeEntityType is cast to ObjectNode, so any other type fails here with
        // ClassCastException before a slot is written. The slots are then added onto this same
        // writer.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(source.entity_type);

        // The raw Slot cast lets all seven differently typed slots go through the same writeSlot
        // call. The keys written here mirror those checked in read.
        if (source.device.isPresent()) {
            result.set("device", IntentUtils.writeSlot((Slot) source.device.get()));
        }
        if (source.room.isPresent()) {
            result.set("room", IntentUtils.writeSlot((Slot) source.room.get()));
        }
        if (source.is_all_to_operate.isPresent()) {
            result.set("is_all_to_operate", IntentUtils.writeSlot((Slot) source.is_all_to_operate.get()));
        }
        if (source.sub_category.isPresent()) {
            result.set("sub_category", IntentUtils.writeSlot((Slot) source.sub_category.get()));
        }
        if (source.service_entity.isPresent()) {
            result.set("service_entity", IntentUtils.writeSlot((Slot) source.service_entity.get()));
        }
        if (source.description.isPresent()) {
            result.set("description", IntentUtils.writeSlot((Slot) source.description.get()));
        }
        if (source.timing.isPresent()) {
            result.set("timing", IntentUtils.writeSlot((Slot) source.timing.get()));
        }

        // The returned node is the entity-type node itself, now holding the slot keys as well.
        return result;
    }

    /**
     * Getters return the stored Optional, which is never null, so callers test isPresent instead
     * of checking for null.
     */
    public Optional<Slot<String>> getDescription() {
        return description;
    }

    /**
     * 获取属性 device 的值。
     *
     * @return device
     */
    public Optional<Slot<String>> getDevice() {
        return device;
    }

    /**
     * 获取属性 entity_type 的值。
     *
     * @return entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    /**
     * 获取属性 room 的值。
     *
     * @return room
     */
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
     * Passing null clears the slot to empty. Each setter returns this, so calls can be chained
     * after construction.
     */
    public Treadmill setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    /**
     * 设置属性 device 需要设置的值。
     *
     * @param device 要设置的槽位，可为 null
     * @return 修改以后的当前的 Treadmill 对象
     */
    public Treadmill setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * 设置属性 entity_type 需要设置的值。
     *
     * @param entity_type 领域实体类型
     * @return 修改以后的当前的 Treadmill 对象
     */
    @Required
    public Treadmill setEntityType(T entity_type) {
        // No null check is made, and this replaces the payload that write will serialize and that
        // entity() returns.
        this.entity_type = entity_type;
        return this;
    }

    /**
     * The setter stores the Boolean slot wrapped in Optional, where null gives an empty slot.
     */
    public Treadmill setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    /**
     * 设置属性 room 需要设置的值。
     *
     * @param room 要设置的槽位，可为 null
     * @return 修改以后的当前的 Treadmill 对象
     */
    public Treadmill setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Treadmill setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Treadmill setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Treadmill setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * 获取当前领域实体对象的领域实体类型。
     *
     * @return 领域实体的泛型参数 T
     */
    @Override
    protected T entity() {
        // Returns the same field as getEntityType, giving the superclass access to the payload.
        return this.entity_type;
    }

    /**
     * An entity type with no fields. read ignores its input, and write emits a new empty object
     * from the shared objectMapper.
     */
    public static class __switch implements EntityType {

        public __switch() {
        }

        public static __switch read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch result = new __switch();

            return result;
        }

        public static ObjectNode write(__switch source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }
    }

    /**
     * Has the same data-free shape as __switch, so its serialized form is always an empty object.
     */
    public static class workingTime implements EntityType {

        public workingTime() {
        }

        public static workingTime read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            workingTime result = new workingTime();

            return result;
        }

        public static ObjectNode write(workingTime source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }
    }

    /**
     * Also data-free. An instance reads and writes identically to the other empty entity types
     * here.
     */
    public static class currentDistance implements EntityType {

        public currentDistance() {
        }

        public static currentDistance read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            currentDistance result = new currentDistance();

            return result;
        }

        public static ObjectNode write(currentDistance source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }
    }

    /**
     * Data-free. Only the class chosen, and not any field, distinguishes this payload.
     */
    public static class currentStepCount implements EntityType {

        public currentStepCount() {
        }

        public static currentStepCount read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            currentStepCount result = new currentStepCount();

            return result;
        }

        public static ObjectNode write(currentStepCount source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }
    }

    /**
     * Data-free like the four entity types before it.
     */
    public static class currentCalorieConsumption implements EntityType {

        public currentCalorieConsumption() {
        }

        public static currentCalorieConsumption read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            currentCalorieConsumption result = new currentCalorieConsumption();

            return result;
        }

        public static ObjectNode write(currentCalorieConsumption source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }
    }

    /**
     * The only entity type in this file with a field: one optional numeric value slot.
     */
    public static class speedLevel implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public speedLevel() {
        }

        public static speedLevel read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            speedLevel result = new speedLevel();

            // A missing "value" key leaves the slot empty, and write then emits {} with no "value"
            // key.
            if (r.has("value")) result.setValue(IntentUtils.readSlot(r.get("value"), Miai.Number.class));

            return result;
        }

        public static ObjectNode write(speedLevel source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            // This node is built fresh, unlike the outer write, which extends the entity-type
            // node.
            if (source.value.isPresent()) result.set("value", IntentUtils.writeSlot(source.value.get()));

            return result;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * Passing null stores an empty slot, which write then skips.
         */
        public speedLevel setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }
}
