/*
 * Models a vacuum intent as an entity type T plus up to seven optional slots, with one nested
 * EntityType class per operation and a VacuumMode enum. read first decodes the entity type through
 * IntentUtils.readEntityType under the name "Vacuum". It then fills each slot whose key appears in
 * the JSON. write works the other way: it starts from the node IntentUtils.writeEntityType returns
 * and adds only the slots that are present, under the same keys read accepts. The nested operation
 * classes use the same static read/write pair, and each either carries no data or carries one
 * optional slot under "value" or "room".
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

/**
 * T is the concrete operation, for example one of the nested EntityType classes below; entity()
 * and getEntityType() both return the same entity_type field.
 */
public class Vacuum<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Leaves entity_type null and every slot empty, so setEntityType must be called before write,
     * which hands entity_type straight to IntentUtils.writeEntityType.
     */
    public Vacuum() {
    }

    /**
     * decode the intent reader to Vacuum
     * @param reader:        the intent reader
     * @param parent:        passed on when reading the entity type
     * @throws JsonProcessingException
     */
    public static Vacuum
    read(JsonNode reader, Optional<String> parent) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The parent argument is passed through untouched. Vacuum is used as a raw type here, so
        // the slot setters below accept whatever readSlot returns without generic checks.
        Vacuum vacuum = new Vacuum<>(IntentUtils.readEntityType(reader, "Vacuum", parent));
        // Each slot is copied only when its key exists, so a missing key leaves that slot as
        // Optional.empty(). In Jackson, has returns true even when the key maps to an explicit
        // JSON null, and that node is then passed to readSlot.
        if (reader.has("device")) {
            vacuum.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            vacuum.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            // is_all_to_operate is the only slot decoded as Boolean; timing is decoded as
            // Miai.Datetime and the remaining five as String.
            vacuum.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            vacuum.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            vacuum.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            vacuum.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            vacuum.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return vacuum;
    }

    /**
     * encode to intent writer
     * @param vacuum:        the vacuum to encode
     */
    public static JsonNode
    write(Vacuum vacuum) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // Slots are set onto the node produced for the entity type, so the output is one flat
        // object holding both the entity type's fields and the slot keys.
        ObjectNode writer= (ObjectNode) IntentUtils.writeEntityType(vacuum.entity_type);
        if (vacuum.device.isPresent()) {
            // The (Slot) cast is needed because the parameter is the raw type Vacuum, which erases
            // the Optional's element type and makes get() return Object.
            writer.set("device", IntentUtils.writeSlot((Slot) vacuum.device.get()));
        }
        if (vacuum.room.isPresent()) {
            writer.set("room", IntentUtils.writeSlot((Slot) vacuum.room.get()));
        }
        if (vacuum.is_all_to_operate.isPresent()) {
            writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) vacuum.is_all_to_operate.get()));
        }
        if (vacuum.sub_category.isPresent()) {
            writer.set("sub_category", IntentUtils.writeSlot((Slot) vacuum.sub_category.get()));
        }
        if (vacuum.service_entity.isPresent()) {
            writer.set("service_entity", IntentUtils.writeSlot((Slot) vacuum.service_entity.get()));
        }
        if (vacuum.description.isPresent()) {
            writer.set("description", IntentUtils.writeSlot((Slot) vacuum.description.get()));
        }
        if (vacuum.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot) vacuum.timing.get()));
        }
        return writer;
    }

    /**
     * constructor to Vacuum
     * @param entity_type:        the Vacuum entity type
     */
    public Vacuum(T entity_type) {
        // Slots keep their Optional.empty() defaults, so a Vacuum built this way writes only its
        // entity type until setters are called.
        this.entity_type = entity_type;
    }

    /**
     * Returns the same field as getEntityType, which gives the IntentionEntity base class access
     * to the operation.
     */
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

    /**
     * Unlike the slots, the entity type is not wrapped in Optional, so it can be null after the
     * no-arg constructor.
     */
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
     * Each setter wraps its argument with Optional.ofNullable, so passing null clears the slot and
     * write then omits that key. Each setter also returns this so calls can be chained, for
     * example new Vacuum<>(t).setRoom(r).setDevice(d).
     */
    public Vacuum setDescription(final Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Vacuum setDevice(final Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public Vacuum setEntityType(final T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Vacuum setIsAllToOperate(final Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Vacuum setRoom(final Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Vacuum setServiceEntity(final Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Vacuum setSubCategory(final Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Vacuum setTiming(final Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * All seven slot fields start empty rather than null, so the isPresent checks in write never
     * see a null Optional on a freshly built instance.
     */
    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<String>> device = Optional.empty();

    @Required
    private T entity_type;


    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * An operation with no slots. read ignores the reader and returns a new instance. write
     * returns IntentUtils.objectMapper.createObjectNode() with nothing added.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }

        public static ObjectNode write(__switch operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Like __switch, battery ignores the reader and writes an empty object; buildMap, callClean,
     * charge, dustArrest, eject, identify, mopDry and mopWash below follow the same form.
     */
    public static class battery implements EntityType {

        public static battery read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new battery();
        }

        public static ObjectNode write(battery operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class buildMap implements EntityType {

        public static buildMap read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new buildMap();
        }

        public static ObjectNode write(buildMap operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class callClean implements EntityType {

        public static callClean read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new callClean();
        }

        public static ObjectNode write(callClean operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class charge implements EntityType {

        public static charge read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new charge();
        }

        public static ObjectNode write(charge operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class dustArrest implements EntityType {

        public static dustArrest read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new dustArrest();
        }

        public static ObjectNode write(dustArrest operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class eject implements EntityType {

        public static eject read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new eject();
        }

        public static ObjectNode write(eject operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class identify implements EntityType {

        public static identify read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new identify();
        }

        public static ObjectNode write(identify operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * Carries an optional numeric value. It is read only when reader.has("value") is true and
     * written only when present.
     */
    public static class level implements EntityType {

        /**
         * A new level starts with value empty, so when the "value" key is absent the result
         * carries no value.
         */
        public static level read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            level o = new level();
            if (reader.has("value")) {
                // The slot's content is decoded as Miai.Number, the same type mopWaterLevel uses.
                o.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return o;
        }

        public static ObjectNode write(level operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (operation.value.isPresent()) {
                // No cast is needed here, because operation is typed as level and not as a raw
                // type, so get() already yields a Slot.
                writer.set("value", IntentUtils.writeSlot(operation.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public level setValue(final Slot<Miai.Number> value) {
            // Passing null clears the value, so write then produces an empty object.
            this.value = Optional.ofNullable(value);
            return this;
        }

        private Optional<Slot<Miai.Number>> value = Optional.empty();
    }


    /**
     * Same shape as level, but the value slot holds a VacuumMode instead of a number.
     */
    public static class mode implements EntityType {

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            mode o = new mode();
            if (reader.has("value")) {
                // The VacuumMode class is passed to readSlot; how the string is turned into a
                // constant is left to IntentUtils.
                o.setValue(IntentUtils.readSlot(reader.get("value"), VacuumMode.class));
            }
            return o;
        }

        public static ObjectNode write(mode operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (operation.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(operation.value.get()));
            }
            return writer;
        }

        public Optional<Slot<VacuumMode>> getValue() {
            return value;
        }

        public mode setValue(final Slot<VacuumMode> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        private Optional<Slot<VacuumMode>> value = Optional.empty();
    }


    public static class mopDry implements EntityType {

        public static mopDry read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new mopDry();
        }

        public static ObjectNode write(mopDry operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class mopWash implements EntityType {

        public static mopWash read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new mopWash();
        }

        public static ObjectNode write(mopWash operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * Identical in structure to level: one optional Miai.Number slot under the key "value".
     */
    public static class mopWaterLevel implements EntityType {

        public static mopWaterLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            mopWaterLevel o = new mopWaterLevel();
            if (reader.has("value")) {
                o.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
            }
            return o;
        }

        public static ObjectNode write(mopWaterLevel operation) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (operation.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(operation.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public mopWaterLevel setValue(final Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        private Optional<Slot<Miai.Number>> value = Optional.empty();
    }


    /**
     * sweep keeps its own room slot, separate from the outer Vacuum.room, and the two are read and
     * written by different methods. This room is handled only through sweep.read and sweep.write.
     */
    public static class sweep implements EntityType {

        public static sweep read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            sweep o = new sweep();
            // Without a "room" key, the sweep carries no room and writes an empty object.
            if (reader.has("room")) {
                o.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
            }
            return o;
        }

        public static ObjectNode write(sweep operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (operation.room.isPresent()) {
                writer.set("room", IntentUtils.writeSlot(operation.room.get()));
            }
            return writer;
        }

        public Optional<Slot<String>> getRoom() {
            return room;
        }

        public sweep setRoom(final Slot<String> room) {
            this.room = Optional.ofNullable(room);
            return this;
        }

        private Optional<Slot<String>> room = Optional.empty();
    }

    /**
     * Each constant pairs an int id with a name string that equals the constant's own identifier.
     * find matches on that name, so the name strings, and not the ids, are what read and write
     * exchange.
     */
    public enum VacuumMode {


        @JsonEnumDefaultValue Silent(1, "Silent"),
        Basic(2, "Basic"),
        Strong(3, "Strong"),
        FullSpeed(4, "FullSpeed"),
        Sweep(5, "Sweep"),
        Mop(6, "Mop"),
        SweepMop(7, "SweepMop");

        /**
         * Stores the pair; the id is only exposed through getId and plays no part in find, read or
         * write.
         */
        VacuumMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Delegates to find, so an unknown name yields the fallback constant instead of the
         * IllegalArgumentException that valueOf would throw.
         */
        public static VacuumMode read(String name) {
            return find(name);
        }

        /**
         * Returns the stored name, so write(read("Mop")) gives back "Mop" for any name that
         * matches a constant.
         */
        public static String write(VacuumMode vacuumMode) {
            return vacuumMode.getName();
        }

        // falls back to the first constant when no name matches
        public static VacuumMode find(String name) {
            // Linear scan over the seven constants in declaration order, using case-sensitive
            // String.equals. For example, "mop" does not match "Mop" and falls through to the
            // fallback. A null name matches nothing, since equals(null) is false.
            for (VacuumMode item : VacuumMode.values()) {
                if (item.name.equals(name)) {
                    return item;
                }
            }
            // The fallback is values()[0], which is Silent, the constant marked @JsonEnumDefaultValue.
            // Reordering the constants changes what unknown names decode to; for example, "Turbo"
            // currently gives Silent.
            return VacuumMode.values().length > 0 ? VacuumMode.values()[0] : null;
        }

        /**
         * Both fields are assigned once in the constructor and only read afterwards.
         */
        private  int id;
        private String name;
    }
}
