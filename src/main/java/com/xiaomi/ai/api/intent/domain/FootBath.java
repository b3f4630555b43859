/*
 * Models a foot bath device entity: a required entity type, the same seven optional slots as
 * Flowerpot (device, room, is_all_to_operate, sub_category, service_entity, description, timing),
 * and three nested entity types: __switch, mode and heatLevel. read decodes the entity type
 * through IntentUtils.readEntityType and then each optional key found in the node. write starts
 * from the entity type's node and adds each present slot in the same order. FootBathMode converts
 * between names and constants and falls back to Auto on any unmatched name.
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

public class FootBath<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Each optional slot starts empty and is filled only by read, when its key exists, or by a
     * setter; write leaves empty ones out.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    @Required
    private T entity_type;
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public FootBath() {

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

    public FootBath setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public FootBath setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public FootBath setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public FootBath setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public FootBath setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public FootBath setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public FootBath setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public FootBath setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * read uses this constructor, passing the entity type it has just decoded.
     */
    public FootBath(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Each key is checked with reader.has before it is read, so a missing key leaves its slot
     * empty instead of handing null to readSlot. The value classes match the field types: Boolean
     * for is_all_to_operate, Miai.Datetime for timing and String for the rest.
     */
    public static FootBath read(JsonNode reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        FootBath footBath = new FootBath(
                IntentUtils.readEntityType(reader, "FootBath", key)
        );
        if (reader.has("device"))
            footBath.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));

        if (reader.has("room"))
            footBath.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));

        if (reader.has("is_all_to_operate"))
            footBath.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));

        if (reader.has("sub_category"))
            footBath.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));

        if (reader.has("service_entity"))
            footBath.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));

        if (reader.has("description"))
            footBath.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));

        if (reader.has("timing"))
            footBath.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));


        return footBath;
    }

    /**
     * value is a raw FootBath, so its Optional fields are raw and get() returns Object, which is
     * why each slot is cast to Slot. The cast on writeEntityType's result expects an ObjectNode.
     */
    public static JsonNode write(FootBath value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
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
     * __switch has no fields: read ignores the node and write always returns an empty object.
     */
    public static class __switch implements EntityType {
        public __switch() {
        }


        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch value = new __switch();

            return value;
        }

        public static ObjectNode write(__switch value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }
    }

    /**
     * FootBathMode names match the constant names exactly; for example, WetSteaming has id 3 and
     * name "WetSteaming".
     */
    public static enum FootBathMode {
        /**
         * Jackson falls back to Auto for unknown values only when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled.
         */
        @JsonEnumDefaultValue
        Auto(1, "Auto"),
        DrySteaming(2, "DrySteaming"),
        WetSteaming(3, "WetSteaming"),
        ;

        private int id;
        private String name;

        private FootBathMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Runs a linear, case-sensitive search in declaration order, and any miss returns the
         * first constant. For example, find("DrySteaming") gives DrySteaming, but
         * find("drysteaming") or find(null) gives Auto. The null branch cannot be taken because
         * three constants exist.
         */
        public static FootBathMode find(String name) {
            for (FootBathMode item : FootBathMode.values()) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }
            return FootBathMode.values().length > 0 ? values()[0] : null;
        }

        /**
         * Calls find directly, so it shares the Auto fallback and never returns null.
         */
        public static FootBathMode read(String value) {
            return FootBathMode.find(value);
        }

        /**
         * Returns the name, and names are unique, so write followed by read round-trips every
         * constant.
         */
        public static String write(FootBathMode value) {
            return value.getName();
        }

        /**
         * id is stored but never used for lookup, since find matches by name only; ids run 1 to 3
         * in declaration order.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * mode is an entity type holding one optional FootBathMode slot, keyed "name" in JSON.
     */
    public static class mode implements EntityType {
        private Optional<Slot<FootBathMode>> name = Optional.empty();

        public mode() {
        }


        public Optional<Slot<FootBathMode>> getName() {
            return name;
        }

        public mode setName(Slot<FootBathMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode value = new mode();
            // A missing "name" key leaves the slot empty, and write then emits an empty object.
            if (reader.has("name"))
                value.setName(IntentUtils.readSlot(reader.get("name"), FootBathMode.class));


            return value;
        }

        public static ObjectNode write(mode value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (value.name.isPresent())
                writer.set("name", IntentUtils.writeSlot(value.name.get()));

            return writer;
        }
    }

    /**
     * heatLevel carries one optional Miai.Number slot under the key "value".
     */
    public static class heatLevel implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public heatLevel() {
        }


        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public heatLevel setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static heatLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            heatLevel value = new heatLevel();
            if (reader.has("value"))
                value.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));


            return value;
        }

        public static ObjectNode write(heatLevel value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            // value.value is the instance's slot field; it is written only when present, so
            // otherwise the result is an empty object.
            if (value.value.isPresent())
                writer.set("value", IntentUtils.writeSlot(value.value.get()));

            return writer;
        }
    }
}
