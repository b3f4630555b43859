/*
 * Models a humidifier intent entity as a required entity type T plus seven optional slots, among
 * them device, room, the is_all_to_operate flag and a Miai.Datetime timing, converted to and from
 * Jackson JSON trees. The static read resolves the type through IntentUtils.readEntityType and
 * fills each slot whose key is present. The static write starts from the node
 * IntentUtils.writeEntityType returns and appends only the slots that are set. Nested classes are
 * the candidate entity types: fanLevel, mode and relativeHumidity carry their own optional slots
 * and JSON read and write, while the rest carry no data. The two enums map wire strings to
 * constants and fall back to their first constant on unknown names.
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

public class Humidifier<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Every slot starts empty and is never null; each setter wraps its argument with ofNullable,
     * so this holds after any sequence of calls.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    /**
     * The only Boolean slot; read parses it with Boolean.class, and its JSON key matches this
     * field name rather than the camel-case accessor.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Leaves entity_type null until setEntityType is called, and write reads that field directly.
     */
    public Humidifier() {}

    @Required
    private T entity_type;

    public Humidifier(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Returns the same field as getEntityType, so IntentionEntity sees whatever type the caller
     * set.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    /**
     * Returns this; the declared return type is the raw Humidifier, so chaining drops T.
     */
    @Required
    public Humidifier setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Humidifier setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Humidifier setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    /**
     * The camel-case parameter fills is_all_to_operate; passing null resets the slot so write
     * omits that key.
     */
    public Humidifier setIsAllToOperate(Slot<Boolean> isAllToOperate) {
        this.is_all_to_operate = Optional.ofNullable(isAllToOperate);
        return this;
    }

    public Humidifier setSubCategory(Slot<String> subCategory) {
        this.sub_category = Optional.ofNullable(subCategory);
        return this;
    }

    public Humidifier setServiceEntity(Slot<String> serviceEntity) {
        this.service_entity = Optional.ofNullable(serviceEntity);
        return this;
    }

    public Humidifier setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Humidifier setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Entity type for a level setting. A level may arrive as a number, as a named
     * HumidifierFanLevel, as both or as neither, and each form is kept in its own slot.
     */
    public static class fanLevel implements EntityType {

        /**
         * 档位的数字表示
         */
        private Optional<Slot<Miai.Number>> number = Optional.empty();

        /**
         * 档位的文字描述
         */
        private Optional<Slot<HumidifierFanLevel>> name = Optional.empty();

        /**
         * Reads only the "number" and "name" keys and ignores all others. A missing key leaves its
         * slot empty, so an empty object gives a fanLevel with both slots empty.
         */
        public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fanLevel entity = new fanLevel();
            if (reader.has("number")) {
                entity.setNumber(IntentUtils.readSlot(reader.get("number"), Miai.Number.class));
            }
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), HumidifierFanLevel.class));
            }
            return entity;
        }

        /**
         * Builds a fresh object node and writes number before name; with neither slot set the
         * result is an empty object.
         */
        public static ObjectNode write(fanLevel entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                writer.put("number", IntentUtils.writeSlot((Slot) entity.number.get()));
            }
            if (entity.name.isPresent()) {
                writer.put("name", IntentUtils.writeSlot((Slot) entity.name.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return this.number;
        }

        public Optional<Slot<HumidifierFanLevel>> getName() {
            return this.name;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        public fanLevel setName(Slot<HumidifierFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Each constant pairs an id with the string used on the wire; find looks up by that string,
     * not by the constant's Java name.
     */
    public enum HumidifierFanLevel {

        /**
         * Carries Jackson's marker for the default used on unknown enum values, and as the first
         * constant it is also what find returns when no name matches. Its wire string is
         * "Auto（value=0）", so find("Auto") matches nothing and still returns Auto, but only
         * through that fallback; write(Auto) yields the longer string.
         */
        @JsonEnumDefaultValue Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo");

        private int id;
        private String name;

        private HumidifierFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Delegates to find, so reading never fails on an unknown or null name.
         */
        public static HumidifierFanLevel read(String name) {
            return find(name);
        }

        /**
         * Returns the stored wire string; a null value throws NullPointerException.
         */
        public static String write(HumidifierFanLevel value) {
            return value.getName();
        }

        /**
         * Linear scan that calls equals on each constant's name, so a null argument matches
         * nothing instead of throwing. With six constants the length check is always true, so the
         * result is never null. For example, find("Turbo") returns Turbo and find("Fast") returns
         * Auto.
         */
        public static HumidifierFanLevel find(String name) {
            HumidifierFanLevel[] levels = values();
            int count = levels.length;

            for (int i = 0; i < count; ++i) {
                HumidifierFanLevel value = levels[i];
                if (value.name.equals(name)) {
                    return value;
                }
            }

            return values().length > 0 ? values()[0] : null;
        }
    }

    public static class mode implements EntityType {

        /**
         * 模式的名字
         */
        private Optional<Slot<HumidifierMode>> name = Optional.empty();

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), HumidifierMode.class));
            }
            return entity;
        }

        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.put("name", IntentUtils.writeSlot((Slot) entity.name.get()));
            }
            return writer;
        }

        public Optional<Slot<HumidifierMode>> getName() {
            return this.name;
        }

        public mode setName(Slot<HumidifierMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Uses the same lookup scheme as HumidifierFanLevel; here each wire string equals the
     * constant's Java name.
     */
    public enum HumidifierMode {

        /**
         * 恒定湿度
         */
        @JsonEnumDefaultValue ConstHumidity(0, "ConstHumidity"),
        /**
         * 快速
         */
        Strong(1, "Strong"),
        /**
         * 睡眠
         */
        Sleep(2, "Sleep");

        private int id;
        private String name;

        private HumidifierMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static HumidifierMode read(String name) {
            return find(name);
        }

        public static String write(HumidifierMode value) {
            return value.getName();
        }

        /**
         * Unknown or null names fall back to ConstHumidity, the first constant. The match is
         * case-sensitive: find("Sleep") returns Sleep, while find("sleep") returns ConstHumidity.
         */
        public static HumidifierMode find(String name) {
            HumidifierMode[] modes = values();
            int count = modes.length;

            for (int i = 0; i < count; ++i) {
                HumidifierMode value = modes[i];
                if (value.name.equals(name)) {
                    return value;
                }
            }

            return values().length > 0 ? values()[0] : null;
        }
    }

    /**
     * Marker type: read ignores the reader and returns a new instance, and write returns an empty
     * node.
     */
    public static class alarm implements EntityType {

        public static alarm read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            alarm entity = new alarm();
            return entity;
        }

        public static ObjectNode write(alarm entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class childLock implements EntityType {

        public static childLock read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            childLock entity = new childLock();
            return entity;
        }

        public static ObjectNode write(childLock entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Entity type holding one numeric slot. Read and write handle only the "value" key, so an
     * empty object in gives a relativeHumidity with no value, and writing that gives an empty
     * object.
     */
    public static class relativeHumidity implements EntityType {

        /**
         * 湿度百分比
         */
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static relativeHumidity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            relativeHumidity entity = new relativeHumidity();
            if (reader.has("value")) {
                entity.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(relativeHumidity entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                writer.put("value", IntentUtils.writeSlot((Slot) entity.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public relativeHumidity setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * switch is a Java keyword and cannot be the class name as is, hence the prefix. Like alarm
     * and childLock it has no fields, ignores the reader and writes an empty object.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch entity = new __switch();
            return entity;
        }

        public static ObjectNode write(__switch entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Resolves the type first, via IntentUtils.readEntityType with the literal "Humidifier" and
     * defaultValue, then reads each of the seven slots whose key is present. For input holding
     * only "room" and "timing", the other five slots stay empty, and a later write emits just
     * those two keys beside the type's output. Exceptions from the helpers reach the caller, since
     * nothing here catches them.
     */
    public static Humidifier read(JsonNode reader, Optional<String> defaultValue) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Humidifier entity = new Humidifier(IntentUtils.readEntityType(reader, "Humidifier", defaultValue));
        if (reader.has("device")) {
            entity.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            entity.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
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
            // timing is the only slot parsed into Miai.Datetime; changing the field type requires
            // changing this class argument too.
            entity.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return entity;
    }

    /**
     * The cast assumes writeEntityType returns an ObjectNode and fails with ClassCastException
     * otherwise. Slots follow in field order and keep that order in the output, and put replaces
     * any key of the same name that writeEntityType already added.
     */
    public static JsonNode write(Humidifier entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            writer.put("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            writer.put("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            writer.put("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            writer.put("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            writer.put("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            writer.put("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            writer.put("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        return writer;
    }
}
