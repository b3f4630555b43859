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
 * Intention entity SmartBed
 */
public class SmartBed<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * This is the only field with no empty default. It stays null after the no-argument
     * constructor until setEntityType runs, and entity() and write() pass it on unchanged.
     */
    @Required
    private T entity_type;

    /**
     * The device that should be operated.
     */
    private Optional<Slot<String>> device = Optional.empty();

    /**
     * The room where the smart home device is located. This field is type of STRING.
     */
    private Optional<Slot<String>> room = Optional.empty();

    /**
     * Whether all devices of the given category and room are to be operated.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    /**
     * The sub-category of the smart device. This slot is of the STRING type
     */
    private Optional<Slot<String>> sub_category = Optional.empty();

    /**
     * 设备业务实体，用来标示用户本次真实表达控制的设备业务意图
     */
    private Optional<Slot<String>> service_entity = Optional.empty();

    /**
     * 具体的对象。 Specific object
     */
    private Optional<Slot<String>> description = Optional.empty();

    /**
     * 定时语料 Timing corpus
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();


    /**
     * Returns the stored entity type, so the base class sees the T given at construction or by
     * setEntityType.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Leaves entity_type null. write hands it straight to IntentUtils.writeEntityType, so set it
     * first.
     */
    public SmartBed() {
        // Do nothing
    }

    public SmartBed(final T entity_type) {
        this.entity_type = entity_type;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    /**
     * Gets the device that should be operated.
     */
    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Gets whether all devices of the given category and room are to be operated.
     */
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    /**
     * Gets the room where the smart home device is located. This field is type of STRING.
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
     * Gets the sub-category of the smart device. This slot is of the STRING type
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
     * Sets the specific object
     *
     * @param description the description to set.
     */
    public SmartBed setDescription(final Slot<String> description) {
        // Passing null empties the slot instead of storing null, so write later omits the
        // "description" key. Every setter in this file behaves the same way.
        this.description = Optional.ofNullable(description);
        return this;
    }

    /**
     * Sets the device that should be operated.
     *
     * @param device the device to set.
     */
    public SmartBed setDevice(final Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public SmartBed setEntityType(final T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Sets whether all devices of the given category and room are to be operated.
     *
     * @param is_all_to_operate the is_all_to_operate to set.
     */
    public SmartBed setIsAllToOperate(final Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    /**
     * Sets the room where the smart home device is located. This field is type of STRING.
     *
     * @param room the room to set.
     */
    public SmartBed setRoom(final Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    /**
     * 设备业务实体，用来标示用户本次真实表达控制的设备业务意图
     *
     * @param service_entity the service_entity to set.
     */
    public SmartBed setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    /**
     * Sets the sub-category of the smart device. This slot is of the STRING type
     *
     * @param sub_category the sub_category to set.
     */
    public SmartBed setSubCategory(final Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    /**
     * 定时语料 Timing corpus
     *
     * @param timing the timing to set.
     */
    public SmartBed setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public static SmartBed read(final JsonNode reader,
                                final Optional<String> entry) throws InvocationTargetException,
            NoSuchMethodException,
            IllegalAccessException,
            JsonProcessingException {
        // The entity type is resolved under the name "SmartBed" with the given entry before any
        // slot is read. Every slot after it is optional and stays empty when its key is absent.
        final SmartBed o = new SmartBed(IntentUtils.readEntityType(reader, "SmartBed", entry));
        // Keys here match those in write, so reading a written SmartBed keeps the same slots
        // present.
        if (reader.has("device")) {
            o.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }

        if (reader.has("room")) {
            o.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }

        if (reader.has("is_all_to_operate")) {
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
        if (reader.has("timing")) {
            o.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }

        return o;
    }

    /**
     * Only present slots are emitted. An empty slot produces no key at all, not a null value.
     */
    public static JsonNode write(final SmartBed o) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // Slots are put into the same writer produced for the entity type, so both share one
        // object. The cast needs writeEntityType to return an ObjectNode at run time, otherwise
        // it throws ClassCastException.
        final ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(o.entity_type);
        if (o.device.isPresent()) {
            w.put("device", IntentUtils.writeSlot((Slot) o.device.get()));
        }

        if (o.room.isPresent()) {
            w.put("room", IntentUtils.writeSlot((Slot) o.room.get()));
        }

        if (o.is_all_to_operate.isPresent()) {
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
        if (o.timing.isPresent()) {
            w.put("timing", IntentUtils.writeSlot((Slot) o.timing.get()));
        }

        return w;
    }


    /**
     * Intention entity .mode
     */
    public static class mode implements EntityType {
        /**
         * name
         */
        private Optional<Slot<SmartBedMode>> name = Optional.empty();


        public Optional<Slot<SmartBedMode>> getName() {
            return this.name;
        }

        public mode setName(final Slot<SmartBedMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static mode read(final JsonNode reader) throws JsonProcessingException,
                InvocationTargetException,
                NoSuchMethodException,
                IllegalAccessException {
            final mode o = new mode();
            // An absent "name" leaves getName() empty. The slot is decoded as SmartBedMode.
            if (reader.has("name")) {
                o.setName(IntentUtils.readSlot(reader.get("name"), SmartBedMode.class));
            }

            return o;
        }

        public static ObjectNode write(final mode o) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Nested types start from a fresh writer, whereas SmartBed.write builds on the entity
            // type's writer.
            final ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            if (o.name.isPresent()) {
                w.put("name", IntentUtils.writeSlot(o.name.get()));
            }

            return w;
        }
    }
    /**
     * Intention entity.childLock
     */
    public static class childLock implements EntityType {

        /**
         * childLock carries no slots. read consumes nothing from the reader and write yields an
         * empty writer, so the type alone carries the meaning.
         */
        public static childLock read(final JsonNode reader) throws JsonProcessingException,
                InvocationTargetException,
                NoSuchMethodException,
                IllegalAccessException {
            final childLock o = new childLock();

            return o;
        }

        public static ObjectNode write(final childLock o) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            final ObjectNode w = IntentUtils.objectMapper.createObjectNode();

            return w;
        }
    }
    /**
     * Intention entity .hardness
     */
    public static class hardness implements EntityType {
        /**
         * 硬度 hardness
         */
        private Optional<Slot<SmartBedHardness>> name = Optional.empty();


        public Optional<Slot<SmartBedHardness>> getName() {
            return this.name;
        }

        public hardness setName(final Slot<SmartBedHardness> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static hardness read(final JsonNode reader) throws JsonProcessingException,
                InvocationTargetException,
                NoSuchMethodException,
                IllegalAccessException {
            final hardness o = new hardness();
            if (reader.has("name")) {
                o.setName(IntentUtils.readSlot(reader.get("name"), SmartBedHardness.class));
            }

            return o;
        }

        public static ObjectNode write(final hardness o) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            final ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            if (o.name.isPresent()) {
                w.put("name", IntentUtils.writeSlot(o.name.get()));
            }

            return w;
        }
    }
    /**
     * Intention entity .legRestAngle
     */
    public static class legRestAngle implements EntityType {
        /**
         * No range is checked here; whatever number the slot holds is kept as is. backrestAngle
         * has the same shape and behaves the same way.
         */
        private Optional<Slot<Miai.Number>> value = Optional.empty();


        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public legRestAngle setValue(final Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static legRestAngle read(final JsonNode reader) throws JsonProcessingException,
                InvocationTargetException,
                NoSuchMethodException,
                IllegalAccessException {
            final legRestAngle o = new legRestAngle();
            if (reader.has("value")) {
                o.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }

            return o;
        }

        public static ObjectNode write(final legRestAngle o) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            final ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            if (o.value.isPresent()) {
                w.put("value", IntentUtils.writeSlot(o.value.get()));
            }

            return w;
        }
    }
    /**
     * Intention entity .backrestAngle
     */
    public static class backrestAngle implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();


        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public backrestAngle setValue(final Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static backrestAngle read(final JsonNode reader) throws JsonProcessingException,
                InvocationTargetException,
                NoSuchMethodException,
                IllegalAccessException {
            final backrestAngle o = new backrestAngle();
            if (reader.has("value")) {
                o.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }

            return o;
        }

        public static ObjectNode write(final backrestAngle o) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            final ObjectNode w = IntentUtils.objectMapper.createObjectNode();
            if (o.value.isPresent()) {
                w.put("value", IntentUtils.writeSlot(o.value.get()));
            }

            return w;
        }
    }


    public enum SmartBedMode {
        /**
         * 读书 , Reading
         */
        @JsonEnumDefaultValue
        Reading(1, "Reading"),

        /**
         * 电视 , Tv
         */
        Tv(2, "Tv"),

        /**
         * 零重力 , ZeroGravity
         */
        ZeroGravity(3, "ZeroGravity"),

        /**
         * 水平 , LieFlat
         */
        LieFlat(4, "LieFlat"),

        /**
         * 防打鼾 , AntiSnoring
         */
        AntiSnoring(5, "AntiSnoring"),

        /**
         * 空闲 , Idle
         */
        Idle(6, "Idle"),

        /**
         * 智能 , Smart
         */
        Smart(7, "Smart"),

        /**
         * 瑜伽 , Yoga
         */
        Yoga(8, "Yoga");

        private int id;
        private String name;

        SmartBedMode(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches
        public static SmartBedMode find(final String name) {
            // Matching is exact and case-sensitive: "Tv" finds Tv, but "tv" finds nothing and
            // yields Reading. A null name also matches nothing, so it yields Reading instead of
            // throwing.
            for (final SmartBedMode t : values()) {
                if (t.name.equals(name)) {
                    return t;
                }
            }

            // The null branch needs an enum with no constants, so for this enum find never returns
            // null.
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Unknown input never raises an error here; it maps to Reading. So write(read(x)) equals x
         * only for the eight known names.
         */
        public static SmartBedMode read(final String name) {
            return find(name);
        }

        /**
         * A null argument throws NullPointerException, since getName is called on it.
         */
        public static String write(final SmartBedMode self) {
            return self.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public enum SmartBedHardness {
        /**
         * 软 , Soft
         */
        @JsonEnumDefaultValue
        Soft(1, "Soft"),

        /**
         * 适中 , Medium
         */
        Medium(2, "Medium"),

        /**
         * 硬 , Hard
         */
        Hard(3, "Hard");

        private int id;
        private String name;

        SmartBedHardness(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches
        public static SmartBedHardness find(final String name) {
            for (final SmartBedHardness t : values()) {
                if (t.name.equals(name)) {
                    return t;
                }
            }

            return values().length > 0 ? values()[0] : null;
        }

        public static SmartBedHardness read(final String name) {
            return find(name);
        }

        public static String write(final SmartBedHardness self) {
            return self.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

}
