/*
 * Models an intention with a required entity type plus seven optional slots, and converts it to
 * and from a flat Jackson object. read resolves the entity type first and then sets each slot only
 * if its key is present. write starts from the entity type's object and adds each slot only if it
 * is present, so absent keys stay absent across a round trip. The DryerMode enum supplies the
 * values for the mode entity's slot. The other nested entity types carry no fields and serialise
 * to empty objects.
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

public class Dryer<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Each optional slot starts as Optional.empty(), meaning not given; its setter wraps the
     * argument with ofNullable, so passing null returns the field to empty instead of storing a
     * null slot.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    /**
     * The entity type is the only required part; write serialises it first and the optional slots
     * are set into its object, so a slot key would replace any same-named key the entity type
     * produced.
     */
    @Required
    private T entity_type;

    @Override
    protected T entity() {
        return this.entity_type;
    }


    public Dryer() {
    }

    public Dryer(T entity_type) {
        this.entity_type = entity_type;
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

    public Dryer setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Dryer setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public Dryer setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Dryer setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Dryer setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Dryer setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Dryer setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Dryer setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }



    /**
     * Each slot is guarded by has(), so a missing key leaves its field empty; a key present with a
     * JSON null value still reaches readSlot, because has() is true for it. For example,
     * {"room":...} sets only room and the other six slots stay empty.
     */
    public static Dryer read(JsonNode intentReader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Dryer intention = new Dryer<>(IntentUtils.readEntityType(intentReader, "Dryer", optional));
        if (intentReader.has("device")) {
            intention.setDevice(IntentUtils.readSlot(intentReader.get("device"), String.class));
        }
        if (intentReader.has("room")) {
            intention.setRoom(IntentUtils.readSlot(intentReader.get("room"), String.class));
        }
        if (intentReader.has("is_all_to_operate")) {
            intention.setIsAllToOperate(IntentUtils.readSlot(intentReader.get("is_all_to_operate"), Boolean.class));
        }
        if (intentReader.has("sub_category")) {
            intention.setSubCategory(IntentUtils.readSlot(intentReader.get("sub_category"), String.class));
        }
        if (intentReader.has("service_entity")) {
            intention.setServiceEntity(IntentUtils.readSlot(intentReader.get("service_entity"), String.class));
        }
        if (intentReader.has("description")) {
            intention.setDescription(IntentUtils.readSlot(intentReader.get("description"), String.class));
        }
        if (intentReader.has("timing")) {
            intention.setTiming(IntentUtils.readSlot(intentReader.get("timing"), Miai.Datetime.class));
        }
        return intention;
    }

    public static JsonNode write(Dryer intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The ObjectNode cast requires the entity type to write as an object; the (Slot<...>)
        // casts on each get() restore the element types, which are erased because the parameter is
        // the raw Dryer.
        ObjectNode intentionWriter = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
        if (intention.device.isPresent()) {
            intentionWriter.set("device", IntentUtils.writeSlot((Slot<String>) intention.device.get()));
        }
        if (intention.room.isPresent()) {
            intentionWriter.set("room", IntentUtils.writeSlot((Slot<String>) intention.room.get()));
        }
        if (intention.is_all_to_operate.isPresent()) {
            intentionWriter.set("is_all_to_operate", IntentUtils.writeSlot((Slot<Boolean>) intention.is_all_to_operate.get()));
        }
        if (intention.sub_category.isPresent()) {
            intentionWriter.set("sub_category", IntentUtils.writeSlot((Slot<String>) intention.sub_category.get()));
        }
        if (intention.service_entity.isPresent()) {
            intentionWriter.set("service_entity", IntentUtils.writeSlot((Slot<String>) intention.service_entity.get()));
        }
        if (intention.description.isPresent()) {
            intentionWriter.set("description", IntentUtils.writeSlot((Slot<String>) intention.description.get()));
        }
        if (intention.timing.isPresent()) {
            intentionWriter.set("timing", IntentUtils.writeSlot((Slot<Miai.Datetime>) intention.timing.get()));
        }
        return intentionWriter;
    }



    public enum DryerMode {

        @JsonEnumDefaultValue()
        DailyDry(1, "DailyDry"),
        QuickDry(2, "QuickDry"),
        HeavyDry(3, "HeavyDry"),
        DownCoat(4, "DownCoat"),
        UserDefine(5, "UserDefine"),
        Cotton(6, "Cotton"),
        Synthetic(7, "Synthetic"),
        Shirt(8, "Shirt"),
        Wool(9, "Wool"),
        BabyCare(10, "BabyCare"),
        Silk(11, "Silk"),
        Jacket(12, "Jacket"),
        Underwear(13, "Underwear"),
        Degerming(14, "Degerming"),
        ColdAir(15, "ColdAir"),
        Timing(16, "Timing"),
        Towel(17, "Towel"),
        Jeans(18, "Jeans"),
        Bedding(19, "Bedding"),
        SmallClothes(20, "SmallClothes"),
        Heat(21, "Heat");

        /**
         * The id is stored and exposed by getId only; lookups and writes both go by name.
         */
        private int id;
        private String name;

        DryerMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear scan that compares name exactly and case-sensitively; with no match, including
         * null input, it falls back to the first constant. So find("QuickDry") returns QuickDry
         * (id 2), while find("quickdry") or find(null) returns DailyDry (id 1).
         */
        public static DryerMode find(String name) {
            for (DryerMode value : values()) {
                if (value.name.equals(name))
                    return value;
            }
            // The length check can fail only for an empty enum, so with these constants the
            // fallback is always DailyDry, the same constant as the Jackson default above.
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * read inherits find's fallback, so an unknown string never fails but becomes DailyDry.
         */
        public static DryerMode read(String v) {
            return find(v);
        }

        /**
         * write returns the stored name, so write(read(s)) equals s for every declared name and
         * "DailyDry" for any other input.
         */
        public static String write(DryerMode v) {
            return v.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Entity type with no fields: read ignores its node and write always yields a new empty
     * object.
     */
    public static class __switch implements EntityType {


        public __switch() {
        }


        public static __switch read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }

        public static ObjectNode write(__switch aSwitch) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class mode implements EntityType {

        /**
         * Optional mode value; read sets it only when the node has a "value" key, and write emits
         * that key only when present, so an empty mode writes {}.
         */
        private Optional<Slot<DryerMode>> value = Optional.empty();

        public mode() {
        }

        public Optional<Slot<DryerMode>> getValue() {
            return this.value;
        }

        public mode setValue(Slot<DryerMode> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static mode read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode entity = new mode();
            if (intentReader.has("value")) {
                entity.setValue(IntentUtils.readSlot(intentReader.get("value"), DryerMode.class));
            }
            return entity;
        }

        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode entityWriter = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                entityWriter.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return entityWriter;
        }

    }

    /**
     * Field-less entity type like __switch, serialised as an empty object and read without looking
     * at its input.
     */
    public static class leftTime implements EntityType {

        public leftTime() {
        }


        public static leftTime read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new leftTime();
        }

        public static ObjectNode write(leftTime left_time) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Same empty pattern: nothing is read from the node, and a fresh empty object is written each
     * time.
     */
    public static class childLock implements EntityType {


        public childLock() {
        }


        public static childLock read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new childLock();
        }

        public static ObjectNode write(childLock childLock) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


}
