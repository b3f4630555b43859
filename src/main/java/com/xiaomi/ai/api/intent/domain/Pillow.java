/*
 * Models a pillow entity: a required entity type plus seven optional slots (device, room,
 * is_all_to_operate, sub_category, service_entity, description, timing), converted to and from
 * JSON. Static read resolves the entity type through IntentUtils.readEntityType with the "Pillow"
 * name and the hint, then copies each slot whose snake_case key is present. Static write starts
 * from the output of writeEntityType and adds only the slots that are set, in the same key order.
 * The nested types are the entity types: two carry nothing, mode carries a PillowMode slot and
 * heatLevel a Miai.Number slot, each with its own read and write.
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

public class Pillow<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * Every optional slot starts empty, so a freshly built Pillow writes only its entity type's
     * JSON, and a read-then-write round trip keeps absent keys absent.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    /**
     * The only slot typed as Miai.Datetime. Read passes Miai.Datetime.class and write casts to
     * Slot<Miai.Datetime>, so changing this type means changing both places.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public Pillow() {
    }

    public Pillow(T entity_type) {
        this.entity_type = entity_type;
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

    public Pillow setDescription(Slot<String> v) {
        this.description = Optional.ofNullable(v);
        return this;
    }

    public Pillow setDevice(Slot<String> v) {
        this.device = Optional.ofNullable(v);
        return this;
    }

    @Required
    public Pillow setEntityType(T v) {
        this.entity_type = v;
        return this;
    }

    /**
     * Like the other setters, returns the raw Pillow type, so a call chained after it loses T.
     */
    public Pillow setIsAllToOperate(Slot<Boolean> v) {
        this.is_all_to_operate = Optional.ofNullable(v);
        return this;
    }

    public Pillow setRoom(Slot<String> v) {
        this.room = Optional.ofNullable(v);
        return this;
    }

    public Pillow setServiceEntity(Slot<String> v) {
        this.service_entity = Optional.ofNullable(v);
        return this;
    }

    public Pillow setSubCategory(Slot<String> v) {
        this.sub_category = Optional.ofNullable(v);
        return this;
    }

    public Pillow setTiming(Slot<Miai.Datetime> v) {
        this.timing = Optional.ofNullable(v);
        return this;
    }

    /**
     * Each constant's name string equals its identifier, and read and write go through that string
     * only. The id is exposed by getId but plays no part in conversion.
     */
    public enum PillowMode {
        /**
         * For Jackson, marks Sleep as the value used for unknown names when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled, in line with the fallback in
         * find.
         */
        @JsonEnumDefaultValue
        Sleep(0x0000, "Sleep"),
        WakeUp(0x0001, "WakeUp"),
        Favorite(0x0002, "Favorite"),
        ;

        private int id;
        private String name;

        private PillowMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        // Falls back to the first constant when no name matches.
        public static PillowMode find(String name) {
            // Matching is exact and case-sensitive. find("WakeUp") returns WakeUp, while
            // find("wakeup"), find("Nap") and find(null) all end at Sleep, because equals on a
            // constant's name never matches null.
            for (PillowMode ins : values()) {
                if (ins.name.equals(name)) {
                    return ins;
                }
            }
            // With three constants the length check always passes, so this line never returns
            // null.
            return values().length > 0 ? values()[0] : null;
        }

        public static PillowMode read(String v) {
            return find(v);
        }

        /**
         * A null argument throws NullPointerException at getName; write(Favorite) gives
         * "Favorite".
         */
        public static String write(PillowMode v) {
            return v.getName();
        }

    }

    /**
     * Each key is checked with has before it is read. A JSON object holding only the entity type
     * therefore yields a Pillow with all seven slots empty. Each present key is read with the
     * element class of its field, for example is_all_to_operate as Boolean and timing as
     * Miai.Datetime.
     */
    public static Pillow read(JsonNode entity, Optional<String> hint) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException{
        EntityType entityType = IntentUtils.readEntityType(entity, "Pillow", hint);
        Pillow<EntityType> result = new Pillow<>(entityType);
        if (entity.has("device")) {
            result.setDevice(IntentUtils.readSlot(entity.get("device"), String.class));
        }
        if (entity.has("room")) {
            result.setRoom(IntentUtils.readSlot(entity.get("room"), String.class));
        }
        if (entity.has("is_all_to_operate")) {
            result.setIsAllToOperate(IntentUtils.readSlot(entity.get("is_all_to_operate"), Boolean.class));
        }
        if (entity.has("sub_category")) {
            result.setSubCategory(IntentUtils.readSlot(entity.get("sub_category"), String.class));
        }
        if (entity.has("service_entity")) {
            result.setServiceEntity(IntentUtils.readSlot(entity.get("service_entity"), String.class));
        }
        if (entity.has("description")) {
            result.setDescription(IntentUtils.readSlot(entity.get("description"), String.class));
        }
        if (entity.has("timing")) {
            result.setTiming(IntentUtils.readSlot(entity.get("timing"), Miai.Datetime.class));
        }
        return result;
    }

    /**
     * value is the raw Pillow type, so the slot type of each field is erased and must be cast back
     * before writeSlot. Keys are added with ObjectNode.set onto the node from writeEntityType, so
     * a slot key that the entity type's JSON also holds is replaced by the slot.
     */
    public static JsonNode write(Pillow value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.device.isPresent()) {
            result.set("device", IntentUtils.writeSlot((Slot<String>) value.device.get()));
        }
        if (value.room.isPresent()) {
            result.set("room", IntentUtils.writeSlot((Slot<String>) value.room.get()));
        }
        if (value.is_all_to_operate.isPresent()) {
            result.set("is_all_to_operate", IntentUtils.writeSlot((Slot<Boolean>) value.is_all_to_operate.get()));
        }
        if (value.sub_category.isPresent()) {
            result.set("sub_category", IntentUtils.writeSlot((Slot<String>) value.sub_category.get()));
        }
        if (value.service_entity.isPresent()) {
            result.set("service_entity", IntentUtils.writeSlot((Slot<String>) value.service_entity.get()));
        }
        if (value.description.isPresent()) {
            result.set("description", IntentUtils.writeSlot((Slot<String>) value.description.get()));
        }
        if (value.timing.isPresent()) {
            result.set("timing", IntentUtils.writeSlot((Slot<Miai.Datetime>) value.timing.get()));
        }
        return result;
    }

    public static class __switch implements EntityType {

        public static __switch read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch result = new __switch();
            return result;
        }

        public static ObjectNode write(__switch value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    public static class battery implements EntityType {

        public static battery read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            battery result = new battery();
            return result;
        }

        public static ObjectNode write(battery value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    /**
     * Unlike the field-less types, mode carries an optional name slot of PillowMode. Its write
     * needs no cast because value is typed as mode, not as a raw generic class.
     */
    public static class mode implements EntityType {
        private Optional<Slot<PillowMode>> name = Optional.empty();

        public Optional<Slot<PillowMode>> getName() {
            return name;
        }

        public mode setName(Slot<PillowMode> v) {
            this.name = Optional.ofNullable(v);
            return this;
        }

        public static mode read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode result = new mode();
            if (entity.has("name")) {
                result.setName(IntentUtils.readSlot(entity.get("name"), PillowMode.class));
            }
            return result;
        }

        public static ObjectNode write(mode value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (value.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(value.name.get()));
            }
            return result;
        }

    }

    /**
     * Carries an optional Miai.Number slot under the key "number". Read and write mirror mode: the
     * slot stays empty and the key is omitted when absent.
     */
    public static class heatLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public heatLevel setNumber(Slot<Miai.Number> v) {
            this.number = Optional.ofNullable(v);
            return this;
        }

        public static heatLevel read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            heatLevel result = new heatLevel();
            if (entity.has("number")) {
                result.setNumber(IntentUtils.readSlot(entity.get("number"), Miai.Number.class));
            }
            return result;
        }

        public static ObjectNode write(heatLevel value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (value.number.isPresent()) {
                result.set("number", IntentUtils.writeSlot(value.number.get()));
            }
            return result;
        }

    }
}
