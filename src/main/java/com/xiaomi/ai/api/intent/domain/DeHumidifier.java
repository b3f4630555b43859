/*
 * Converts a dehumidifier intent between its JSON tree form and a Java object that holds optional
 * slots, together with the nested entity-type classes and enums those slots use. The static read
 * first resolves the entity type through IntentUtils.readEntityType, then fills each slot whose
 * key is present. The static write reverses this: it starts from the entity type's own JSON and
 * adds each present slot under the same key. The getters and chaining setters sit between the two,
 * so a caller can read, adjust slots and write again, and the nested types repeat the same
 * read/write pattern on a smaller scale.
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

public class DeHumidifier<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Each slot starts empty, so an instance built without read, or read from JSON that lacks a
     * key, writes nothing for that slot. The field names also serve as the JSON keys in read and
     * write.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Holds the generic entity type. The no-argument constructor leaves it null, and both entity()
     * and write use it as stored, without a null check.
     */
    @Required
    private T entity_type;

    public DeHumidifier() {
    }

    /**
     * Used by read, so the entity type is in place before any slot is set.
     */
    public DeHumidifier(T entity_type) {
        this.entity_type = entity_type;
    }


    public Optional<Slot<String>> getDescription() {
        return description;
    }

    /**
     * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
     *
     * @param reader 读取器
     * @return entity
     */
    public static DeHumidifier read(JsonNode reader, Optional<String> topic) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved first, from the whole reader together with the intent name
        // and topic. If this call throws, no slot is read.
        DeHumidifier entity = new DeHumidifier(IntentUtils.readEntityType(reader, "DeHumidifier", topic));
        // Each slot is read only when its key exists, so an absent key keeps the empty default
        // instead of being turned into a slot.
        if (reader.has("device")) {
            entity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            entity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            // This slot is decoded as Boolean rather than String, matching its field type.
            entity.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            entity.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            entity.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            entity.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            // timing is decoded to Miai.Datetime, the only slot here whose value is neither a
            // String nor a Boolean.
            entity.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        // Returned as a raw DeHumidifier, so callers get no compile-time knowledge of T.
        return entity;
    }

    /**
     * 对象解析器，将该意图对应的entity解析成target
     *
     * @param entity 意图对应的entity
     * @return target
     */
    public static JsonNode write(DeHumidifier entity) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // The entity type's own output is the base object and the slots are added onto it. The
        // cast means writeEntityType must return an ObjectNode.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // The parameter has the raw DeHumidifier type, so each field's generic type is erased and
        // get() yields Object; that is why every slot is cast to Slot before writeSlot.
        // ObjectNode.set replaces an existing key, so a slot written here overrides any same-named
        // key produced by the entity type.
        if (entity.device.isPresent()) {
            writer.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        // Returned as JsonNode, which compiles only because ObjectNode is assignable to it.
        return writer;
    }

    /**
     * Hands the stored entity_type to the base class, so it reflects whatever the constructor or
     * setEntityType last assigned, null included.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    /**
     * Returns the same object that entity() gives the base class, exposed publicly.
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * 作用域
     */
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

    /**
     * 定时执行
     */
    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * Like every slot setter here, a null argument is passed to Optional.ofNullable rather than
     * rejected, and this is returned so calls can be chained.
     */
    public DeHumidifier setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public DeHumidifier setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Replaces the entity type that write later passes to writeEntityType; the new value is not
     * checked.
     */
    @Required
    public DeHumidifier setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * 作用域
     */
    public DeHumidifier setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public DeHumidifier setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public DeHumidifier setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public DeHumidifier setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    /**
     * 定时执行
     */
    public DeHumidifier setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * An EntityType with one optional slot, name, whose value comes from DeHumidifierMode; its
     * static read and write both use the key name.
     */
    public static class mode implements EntityType {
        private Optional<Slot<DeHumidifierMode>> name = Optional.empty();

        /**
         * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
         *
         * @param reader 读取器
         * @return entity
         */
        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if (reader.has("name")) {
                // The mode name is decoded into the DeHumidifierMode enum; input without a name
                // key leaves the slot empty.
                entity.setName(IntentUtils.readSlot(reader.get("name"), DeHumidifierMode.class));
            }
            return entity;
        }

        /**
         * 对象解析器，将该意图对应的entity解析成target
         *
         * @param entity 意图对应的entity
         * @return target
         */
        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Starts from a fresh empty object. Unlike the outer write, the parameter here is
            // typed, so name.get() reaches writeSlot without a cast.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }

        public Optional<Slot<DeHumidifierMode>> getName() {
            return name;
        }

        public mode setName(Slot<DeHumidifierMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * An EntityType carrying a single numeric slot under the key value.
     */
    public static class targetHumidity implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        /**
         * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
         *
         * @param reader 读取器
         * @return entity
         */
        public static targetHumidity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            targetHumidity entity = new targetHumidity();
            if (reader.has("value")) {
                entity.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return entity;
        }

        /**
         * 对象解析器，将该意图对应的entity解析成target
         *
         * @param entity 意图对应的entity
         * @return target
         */
        public static ObjectNode write(targetHumidity entity) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            // If value is absent, an empty object is returned.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public targetHumidity setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Carries a numeric level and a named level as independent slots. Read and write handle each
     * one separately, so both, either or neither may appear.
     */
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();
        private Optional<Slot<DeHumidifierFanLevel>> name = Optional.empty();

        /**
         * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
         *
         * @param reader 读取器
         * @return entity
         */
        public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            fanLevel entity = new fanLevel();
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), DeHumidifierFanLevel.class));
            }
            return entity;
        }

        /**
         * 对象解析器，将该意图对应的entity解析成target
         *
         * @param entity 意图对应的entity
         * @return target
         */
        public static ObjectNode write(fanLevel entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                // Keys are written number first, then name, the same order in which read checks
                // them.
                writer.set("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }

        public Optional<Slot<DeHumidifierFanLevel>> getName() {
            return name;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public fanLevel setName(Slot<DeHumidifierFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }
    }

    /**
     * Has no slots: read ignores the reader and write always returns an empty object, so the
     * class's own type is the only information it carries.
     */
    public static class __switch implements EntityType {
        /**
         * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
         *
         * @param reader 读取器
         * @return entity
         */
        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            __switch entity = new __switch();
            return entity;
        }

        /**
         * 对象解析器，将该意图对应的entity解析成target
         *
         * @param entity 意图对应的entity
         * @return target
         */
        public static ObjectNode write(__switch entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Same slotless pattern as __switch: reading yields a new empty instance and writing yields an
     * empty object.
     */
    public static class childLock implements EntityType {
        /**
         * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
         *
         * @param reader 读取器
         * @return entity
         */
        public static childLock read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            childLock entity = new childLock();
            return entity;
        }

        /**
         * 对象解析器，将该意图对应的entity解析成target
         *
         * @param entity 意图对应的entity
         * @return target
         */
        public static ObjectNode write(childLock entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Also slotless: read does not touch the reader, and write never adds a key.
     */
    public static class alarm implements EntityType {
        /**
         * 对象构造器，用于将DSL中反序列化得到的数据，构建成该意图对应的entity
         *
         * @param reader 读取器
         * @return entity
         */
        public static alarm read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            alarm entity = new alarm();
            return entity;
        }

        /**
         * 对象解析器，将该意图对应的entity解析成target
         *
         * @param entity 意图对应的entity
         * @return target
         */
        public static ObjectNode write(alarm entity) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Fan-level names paired with integer ids. find, read and write work on the name only, while
     * the id is available through getId.
     */
    public enum DeHumidifierFanLevel {
        /**
         * Jackson's JsonEnumDefaultValue marks Auto as the value used for unknown input when the
         * mapper has READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled.
         */
        @JsonEnumDefaultValue
        Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo");

        private int id;

        private String name;

        DeHumidifierFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive search over the constants, matching by name.
         */
        public static DeHumidifierFanLevel find(String name) {
            for (DeHumidifierFanLevel item : values()) {
                // equals is called on the constant's name, so a null argument simply matches
                // nothing. Example: "High" returns High on the fourth comparison. "Auto" does not
                // equal Auto's name "Auto（value=0）", so it falls through to the fallback, which
                // returns Auto as well.
                if (item.getName().equals(name)) {
                    return item;
                }
            }

            // Any unmatched or null name yields the first declared constant, Auto; null is never
            // returned while constants exist.
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * read is simply find, so the same fallback applies.
         */
        public static DeHumidifierFanLevel read(String name) {
            return find(name);
        }

        /**
         * instance must be non-null, because getName is called on it directly. The output is the
         * name string, so Auto is written as "Auto（value=0）".
         */
        public static String write(DeHumidifierFanLevel instance) {
            return instance.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Dehumidifier modes keyed by name; here the ids start at 1 rather than 0.
     */
    public enum DeHumidifierMode {
        @JsonEnumDefaultValue
        Auto(1, "Auto"),
        Sleep(2, "Sleep"),
        Smart(3, "Smart"),
        ClothesDrying(4, "ClothesDrying");

        private int id;

        private String name;

        DeHumidifierMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Same case-sensitive name search as the fan-level enum: "Sleep" returns Sleep, while
         * "sleep" or null matches nothing and falls back to Auto, the first constant.
         */
        public static DeHumidifierMode find(String name) {
            for (DeHumidifierMode item : values()) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }

            return values().length > 0 ? values()[0] : null;
        }

        public static DeHumidifierMode read(String name) {
            return find(name);
        }

        /**
         * Writes the constant's name, which for every mode equals its Java identifier; instance
         * must be non-null.
         */
        public static String write(DeHumidifierMode instance) {
            return instance.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
