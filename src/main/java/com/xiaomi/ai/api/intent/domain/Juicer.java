/*
 * Holds a juicer intent made of a required entity type plus seven optional slots, and converts it
 * to and from a JSON object of slots. write starts from the JSON that IntentUtils produces for the
 * entity type and adds one key for each slot that is present. read builds the entity type from the
 * same object and then fills each slot whose key is found, using the same seven key names that
 * write emits. The nested classes are the entity types this intent can carry, and the JuicerMode
 * enum is the value type of their mode slots.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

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

// 榨汁机
public class Juicer<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The no-argument constructor leaves this null until setEntityType runs, and write passes it
     * to writeEntityType as it is.
     */
    @Required
    private T entity_type;

    /**
     * Every slot starts empty, so write emits no key for it until a setter stores a non-null slot.
     */
    private Optional<Slot<String>> device = Optional.<Slot<String>>empty();
    private Optional<Slot<String>> room = Optional.<Slot<String>>empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.<Slot<Boolean>>empty();
    private Optional<Slot<String>> sub_category = Optional.<Slot<String>>empty();
    private Optional<Slot<String>> service_entity = Optional.<Slot<String>>empty();
    private Optional<Slot<String>> description = Optional.<Slot<String>>empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.<Slot<Miai.Datetime>>empty();

    public Juicer(final T entity_type) {
        this.entity_type = entity_type;
    }

    public Juicer() {
    }

    /**
     * Keys are added in a fixed order: device, room, is_all_to_operate, sub_category,
     * service_entity, description, timing. The cast requires writeEntityType to return an
     * ObjectNode, and any other JsonNode fails with ClassCastException. Example: with only room
     * and timing set, the result is the entity type's fields plus "room" and "timing".
     */
    public static JsonNode write(final Juicer juicer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode slots = (ObjectNode) IntentUtils.writeEntityType(juicer.entity_type);
        if (juicer.device.isPresent()) {
            // ObjectNode.put replaces any same-named key already written for the entity type, so a
            // slot value wins on a clash.
            slots.put("device", IntentUtils.writeSlot((Slot) juicer.device.get()));
        }

        if (juicer.room.isPresent()) {
            slots.put("room", IntentUtils.writeSlot((Slot) juicer.room.get()));
        }

        if (juicer.is_all_to_operate.isPresent()) {
            slots.put("is_all_to_operate", IntentUtils.writeSlot((Slot) juicer.is_all_to_operate.get()));
        }

        if (juicer.sub_category.isPresent()) {
            slots.put("sub_category", IntentUtils.writeSlot((Slot) juicer.sub_category.get()));
        }

        if (juicer.service_entity.isPresent()) {
            slots.put("service_entity", IntentUtils.writeSlot((Slot) juicer.service_entity.get()));
        }

        if (juicer.description.isPresent()) {
            slots.put("description", IntentUtils.writeSlot((Slot) juicer.description.get()));
        }

        if (juicer.timing.isPresent()) {
            slots.put("timing", IntentUtils.writeSlot((Slot) juicer.timing.get()));
        }

        return slots;
    }

    /**
     * The entity type is read first, with the intent name "Juicer" and device_id passed to
     * readEntityType, because the constructor needs it. Keys that are absent leave their slot
     * empty, so an object holding only "device" yields a juicer where only getDevice is present.
     */
    public static Juicer read(final JsonNode slots, final Optional<String> device_id) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Juicer juicer = new Juicer(IntentUtils.readEntityType(slots, "Juicer", device_id));
        // Jackson's has() is also true for a key whose value is JSON null, so such a key still
        // reaches readSlot.
        if (slots.has("device")) {
            juicer.setDevice(IntentUtils.<String>readSlot(slots.get("device"), String.class));
        }

        if (slots.has("room")) {
            juicer.setRoom(IntentUtils.<String>readSlot(slots.get("room"), String.class));
        }

        // is_all_to_operate is the only slot read as Boolean; timing is read as Miai.Datetime and
        // the other five as String.
        if (slots.has("is_all_to_operate")) {
            juicer.setIsAllToOperate(IntentUtils.<Boolean>readSlot(slots.get("is_all_to_operate"), Boolean.class));
        }

        if (slots.has("sub_category")) {
            juicer.setSubCategory(IntentUtils.<String>readSlot(slots.get("sub_category"), String.class));
        }

        if (slots.has("service_entity")) {
            juicer.setServiceEntity(IntentUtils.<String>readSlot(slots.get("service_entity"), String.class));
        }

        if (slots.has("description")) {
            juicer.setDescription(IntentUtils.<String>readSlot(slots.get("description"), String.class));
        }

        if (slots.has("timing")) {
            juicer.setTiming(IntentUtils.<Miai.Datetime>readSlot(slots.get("timing"), Miai.Datetime.class));
        }

        return juicer;
    }

    /**
     * Returns the stored entity type, which stays null until one is given by constructor or
     * setter.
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
     * Like every setter here, this wraps its argument with Optional.ofNullable, so passing null
     * clears the slot and write then omits the key; it returns this so calls can be chained.
     */
    public Juicer setDescription(final Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Juicer setDevice(final Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Null is accepted and stored as it is, with no check for the required annotation.
     */
    @Required
    public Juicer setEntityType(final T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Juicer setIsAllToOperate(final Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Juicer setRoom(final Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Juicer setServiceEntity(final Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Juicer setSubCategory(final Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Juicer setTiming(final Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Modes carried by the cooking and mode entity types; each constant pairs a numeric id with
     * the name used for lookup and for writing.
     */
    public static enum JuicerMode {

        @JsonEnumDefaultValue RicePaste(1, "RicePaste"),
        SoyMilk(2, "SoyMilk");

        private int id;
        private String name;
        JuicerMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans the constants for an exact, case-sensitive name match. Example: find("SoyMilk")
         * returns SoyMilk, while find("soymilk") and find(null) both return RicePaste, because
         * equals(null) is false for every constant.
         */
        public static JuicerMode find(final String name) {
            for (JuicerMode val : JuicerMode.values()) {
                if (val.name.equals(name)) {
                    return val;
                }
            }

            // With two constants declared, the length check always passes and the first constant
            // is returned.
            return JuicerMode.values().length > 0 ? JuicerMode.values()[0] : null;
        }

        public static JuicerMode read(final String name) {
            return find(name);
        }

        /**
         * mode must be non-null; the string returned is the name that find maps back to the same
         * constant.
         */
        public static String write(final JuicerMode mode) {
            return mode.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Entity type with one optional JuicerMode slot, stored and written under the key "mode".
     */
    public static class cooking implements EntityType {

        private Optional<Slot<JuicerMode>> mode = Optional.<Slot<JuicerMode>>empty();

        /**
         * Starts from a fresh empty object from the shared objectMapper, so an unset mode writes
         * {}.
         */
        public static ObjectNode write(final cooking entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode slots = IntentUtils.objectMapper.createObjectNode();
            if (entity.mode.isPresent()) {
                slots.put("mode", IntentUtils.writeSlot(entity.mode.get()));
            }

            return slots;
        }

        /**
         * A missing "mode" key leaves the slot empty instead of failing.
         */
        public static cooking read(final JsonNode slots) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            cooking entity = new cooking();
            if (slots.has("mode")) {
                entity.setMode(IntentUtils.<JuicerMode>readSlot(slots.get("mode"), JuicerMode.class));
            }

            return entity;
        }

        public Optional<Slot<JuicerMode>> getMode() {
            return this.mode;
        }

        /**
         * Optional.ofNullable lets null clear the mode.
         */
        public cooking setMode(final Slot<JuicerMode> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }
    }

    /**
     * Entity type with no slots: write always returns a new empty object, and read ignores its
     * input and returns a new instance.
     */
    public static class leftTime implements EntityType {

        public static ObjectNode write(final leftTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

        public static leftTime read(final JsonNode slots) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new leftTime();
        }

    }

    /**
     * Same shape as cooking, but the JuicerMode slot is kept and written under the key "name"
     * instead of "mode".
     */
    public static class mode implements EntityType {

        private Optional<Slot<JuicerMode>> name = Optional.<Slot<JuicerMode>>empty();

        public static ObjectNode write(final mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode slots = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                slots.put("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return slots;
        }

        /**
         * Only the "name" key is looked at, and any other keys in slots are ignored.
         */
        public static mode read(final JsonNode slots) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if (slots.has("name")) {
                entity.setName(IntentUtils.<JuicerMode>readSlot(slots.get("name"), JuicerMode.class));
            }

            return entity;
        }

        public Optional<Slot<JuicerMode>> getName() {
            return this.name;
        }

        /**
         * Passing null empties the slot, so write then returns {}.
         */
        public mode setName(final Slot<JuicerMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }
}
