/*
 * Maps a training-skill intent between Jackson trees and a typed object with five optional slots:
 * intent_type and location_type hold enum values, while skill_id, skill_name and location_name
 * hold strings. read takes the entity type from the JSON first, then sets each slot whose key is
 * present. write starts from the node produced for the entity type and adds only the present
 * slots. The nested automation, personal, scene and __public entity types carry no slots of their
 * own. IntentType and LocationType resolve names case-sensitively and map unknown names to their
 * first constant.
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
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class TrainingSkill<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Every slot starts empty. JSON keys equal these field names, while the setters use camel
     * case, for example skill_id is set through setSkillId.
     */
    private Optional<Slot<IntentType>> intent_type = Optional.empty();
    private Optional<Slot<String>> skill_id = Optional.empty();
    private Optional<Slot<String>> skill_name = Optional.empty();
    private Optional<Slot<LocationType>> location_type = Optional.empty();
    private Optional<Slot<String>> location_name = Optional.empty();
    /**
     * Marked required; the no-arg constructor leaves it null, and write starts from it.
     */
    @Required
    private T entity_type;

    public TrainingSkill() {

    }

    public TrainingSkill(T entityType) {
        this.entity_type = entityType;
    }

    public static TrainingSkill read(JsonNode root, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // "TrainingSkill" and slotName go to readEntityType, whose result becomes entity_type.
        TrainingSkill ret = new TrainingSkill<>(IntentUtils.readEntityType(root, "TrainingSkill", slotName));
        // The order of these checks does not matter, since each key sets only its own field.
        // Absent keys leave their slots empty, and keys outside these five are not read. Example:
        // a root holding skill_name and location_type yields those two present and the other three
        // empty.
        if (root.has("intent_type")) {
            ret.setIntentType(IntentUtils.readSlot(root.get("intent_type"), IntentType.class));
        }
        if (root.has("skill_id")) {
            ret.setSkillId(IntentUtils.readSlot(root.get("skill_id"), String.class));
        }
        if (root.has("skill_name")) {
            ret.setSkillName(IntentUtils.readSlot(root.get("skill_name"), String.class));
        }
        if (root.has("location_type")) {
            ret.setLocationType(IntentUtils.readSlot(root.get("location_type"), LocationType.class));
        }
        if (root.has("location_name")) {
            ret.setLocationName(IntentUtils.readSlot(root.get("location_name"), String.class));
        }
        return ret;
    }

    public static JsonNode write(TrainingSkill entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The node is extended in place, so the entity-type content and the slot keys share one
        // object. Each key appears only when its Optional is present, which matches read for all
        // five keys.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.intent_type.isPresent()) {
            // The raw Slot casts are needed because entity is a raw TrainingSkill, whose fields
            // erase to a plain Optional.
            writer.set("intent_type", IntentUtils.writeSlot((Slot) entity.intent_type.get()));
        }
        if (entity.skill_id.isPresent()) {
            writer.set("skill_id", IntentUtils.writeSlot((Slot) entity.skill_id.get()));
        }
        if (entity.skill_name.isPresent()) {
            writer.set("skill_name", IntentUtils.writeSlot((Slot) entity.skill_name.get()));
        }
        if (entity.location_type.isPresent()) {
            writer.set("location_type", IntentUtils.writeSlot((Slot) entity.location_type.get()));
        }
        if (entity.location_name.isPresent()) {
            writer.set("location_name", IntentUtils.writeSlot((Slot) entity.location_name.get()));
        }
        return writer;
    }

    /**
     * Returns entity_type as stored, which is null for a default-constructed instance until
     * setEntityType is called.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Slot-free entity type: read ignores root and write always returns a new empty object node.
     * personal, scene and __public follow the same shape.
     */
    public static class automation implements EntityType {
        public static automation read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            automation ret = new automation();
            return ret;
        }

        public static ObjectNode write(automation entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class personal implements EntityType {
        public static personal read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            personal ret = new personal();
            return ret;
        }

        public static ObjectNode write(personal entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


    /**
     * Getters hand back the stored Optional; test isPresent before get, as write does.
     */
    public Optional<Slot<IntentType>> getIntentType() {
        return this.intent_type;
    }

    public Optional<Slot<String>> getLocationName() {
        return this.location_name;
    }

    public Optional<Slot<LocationType>> getLocationType() {
        return this.location_type;
    }

    public Optional<Slot<String>> getSkillId() {
        return this.skill_id;
    }

    public Optional<Slot<String>> getSkillName() {
        return this.skill_name;
    }

    /**
     * Each setter wraps its argument with Optional.ofNullable and returns this as a raw
     * TrainingSkill, so chaining works but drops T.
     */
    public TrainingSkill setIntentType(Slot<IntentType> intent_type) {
        this.intent_type = Optional.ofNullable(intent_type);
        return this;
    }

    public TrainingSkill setLocationName(Slot<String> location_name) {
        this.location_name = Optional.ofNullable(location_name);
        return this;
    }

    public TrainingSkill setLocationType(Slot<LocationType> location_type) {
        this.location_type = Optional.ofNullable(location_type);
        return this;
    }

    public TrainingSkill setSkillId(Slot<String> skill_id) {
        this.skill_id = Optional.ofNullable(skill_id);
        return this;
    }

    public TrainingSkill setSkillName(Slot<String> skill_name) {
        this.skill_name = Optional.ofNullable(skill_name);
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Replaces the entity type that write starts from; no check is made on the value.
     */
    @Required
    public TrainingSkill setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public static class scene implements EntityType {
        public static scene read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            scene ret = new scene();
            return ret;
        }

        public static ObjectNode write(scene entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class __public implements EntityType {
        public static __public read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __public ret = new __public();
            return ret;
        }

        public static ObjectNode write(__public entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Ids start at 1 here, while ModeType and LocationType start at 0. find, read and write use
     * only the name, so ids do not affect JSON mapping.
     */
    public enum IntentType {

        /**
         * open
         */
        @JsonEnumDefaultValue
        Open(1, "Open"),
        /**
         * inform
         */
        Inform(2, "Inform"),
        /**
         * close
         */
        Close(3, "Close");

        private int id;
        private String name;


        private IntentType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive scan: find("Close") returns Close, while find("close") or find(null)
         * matches nothing and ends up as Open.
         */
        public static IntentType find(String name) {
            for (IntentType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            // The fallback is by position, not by the @JsonEnumDefaultValue mark, so putting another
            // constant first changes what unknown names become.
            if (values().length > 0)
                return values()[0];
            return null;
        }

        public static IntentType read(String name) {
            return find(name);
        }

        /**
         * Throws NullPointerException for a null type. For a constant it returns the name find
         * matches, so read(write(x)) returns x.
         */
        public static String write(IntentType type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The names used for matching are the English constant names, Default, Home and Car, not the
     * text in the doc comments; ids run 0 to 2.
     */
    public enum LocationType {

        /**
         * default
         */
        @JsonEnumDefaultValue
        Default(0, "Default"),
        /**
         * 家
         */
        Home(1, "Home"),
        /**
         * 车内
         */
        Car(2, "Car");

        private int id;
        private String name;


        private LocationType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static LocationType find(String name) {
            for (LocationType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            // Unknown names, including a different case such as "home", fall back to Default only
            // because it is declared first. find("Car") still returns Car.
            if (values().length > 0)
                return values()[0];
            return null;
        }

        public static LocationType read(String name) {
            return find(name);
        }

        /**
         * As with the other enum write methods, type must be non-null or getName throws.
         */
        public static String write(LocationType type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
