/*
 * Converts a camera intent between Jackson JSON trees and a typed object: a required entity type
 * plus seven optional slots such as device, room and timing. read first builds the instance from
 * IntentUtils.readEntityType under the domain name "Camera", then copies each optional slot only
 * when its key exists in the node. write starts from the node produced for the entity type and
 * adds each slot key only when that slot is present. Nested classes supply entity types: two
 * field-less ones, and mode, which carries an optional slot holding a CameraMode resolved by name
 * with a fallback.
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

public class Camera<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Maps slot text to a mode by its name string; the id is carried alongside but plays no part
     * in matching.
     */
    public enum CameraMode {
        /**
         * Marked as Jackson's default for unknown enum values when that deserialization feature is
         * enabled; find falls back to this same constant.
         */
        @JsonEnumDefaultValue NightShot(1, "NightShot"),
        Sleep(2, "Sleep");
        
        private int id;
        private String name;

        private CameraMode(int i, String str) {
            this.id = i;
            this.name = str;
        }

        // Falls back to the first constant when no name matches.
        public static CameraMode find(String str) {
            for (CameraMode cameraMode : values()) {
                // The comparison is exact and case-sensitive: find("Sleep") returns Sleep, while
                // find("sleep") or find(null) fall through to NightShot, since equals(null) is
                // false.
                if (cameraMode.name.equals(str)) {
                    return cameraMode;
                }
            }
            // With two constants declared, the null branch is never reached here.
            return values().length > 0 ? values()[0] : null;
        }

        public static CameraMode read(String str) {
            return find(str);
        }

        /**
         * Emits the name string, so writing a constant and then passing the result to read gives
         * back the same constant.
         */
        public static String write(CameraMode cameraMode) {
            return cameraMode.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    public static class __switch implements EntityType {
        public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }

        public static ObjectNode write(__switch value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class motionDetection implements EntityType {
        public static motionDetection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new motionDetection();
        }

        public static ObjectNode write(motionDetection detection) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class mode implements EntityType {
        /**
         * Empty until read finds a "name" key or setName is called with a non-null slot.
         */
        private Optional<Slot<CameraMode>> name = Optional.empty();

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode mode = new mode();
            // A missing key leaves name empty, and write then omits it, so an absent field stays
            // absent after a read and a write.
            if (reader.has("name")) {
                // The slot value is parsed against CameraMode, the enum declared above.
                mode.setName(IntentUtils.readSlot(reader.get("name"), CameraMode.class));
            }
            return mode;
        }

        public static ObjectNode write(mode mode) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode newWriter = IntentUtils.objectMapper.createObjectNode();
            if (mode.name.isPresent()) {
                newWriter.put("name", IntentUtils.writeSlot((Slot) mode.name.get()));
            }
            return newWriter;
        }

        public Optional<Slot<CameraMode>> getName() {
            return this.name;
        }

        public mode setName(Slot<CameraMode> slot) {
            // Passing null clears the slot rather than storing null.
            this.name = Optional.ofNullable(slot);
            return this;
        }
    }

    /**
     * Each optional field starts empty, and write skips the empty ones without any null check.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    @Required
    private T entity_type;
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public Camera() {
    }

    public Camera(T t) {
        this.entity_type = t;
    }

    public static Camera read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved first and passed to the constructor, so every instance read
        // returns has it set before any optional slot is copied.
        Camera camera = new Camera(IntentUtils.readEntityType(reader, "Camera", optional));
        // Each key is checked with has before it is read, so an absent key leaves the matching
        // field empty instead of being parsed.
        if (reader.has("device")) {
            camera.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            camera.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            camera.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            camera.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            camera.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            camera.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            camera.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return camera;
    }

    public static JsonNode write(Camera camera) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The node from writeEntityType is cast to ObjectNode and extended in place; put replaces
        // any key of the same name already in it.
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(camera.entity_type);
        if (camera.device.isPresent()) {
            // The raw Slot cast drops the generic type for writeSlot; each block below follows the
            // same present-then-put pattern, in the same key order as read.
            intentWriter.put("device", IntentUtils.writeSlot((Slot) camera.device.get()));
        }
        if (camera.room.isPresent()) {
            intentWriter.put("room", IntentUtils.writeSlot((Slot) camera.room.get()));
        }
        if (camera.is_all_to_operate.isPresent()) {
            intentWriter.put("is_all_to_operate", IntentUtils.writeSlot((Slot) camera.is_all_to_operate.get()));
        }
        if (camera.sub_category.isPresent()) {
            intentWriter.put("sub_category", IntentUtils.writeSlot((Slot) camera.sub_category.get()));
        }
        if (camera.service_entity.isPresent()) {
            intentWriter.put("service_entity", IntentUtils.writeSlot((Slot) camera.service_entity.get()));
        }
        if (camera.description.isPresent()) {
            intentWriter.put("description", IntentUtils.writeSlot((Slot) camera.description.get()));
        }
        if (camera.timing.isPresent()) {
            intentWriter.put("timing", IntentUtils.writeSlot((Slot) camera.timing.get()));
        }
        return intentWriter;
    }

    @Override
    protected T entity() {
        // Returns the same field as getEntityType.
        return this.entity_type;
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

    public Camera setDescription(Slot<String> slot) {
        // A null slot empties the field, so write leaves out the "description" key; the other
        // optional setters behave the same way.
        this.description = Optional.ofNullable(slot);
        return this;
    }

    public Camera setDevice(Slot<String> slot) {
        this.device = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public Camera setEntityType(T t) {
        this.entity_type = t;
        return this;
    }

    public Camera setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.ofNullable(slot);
        return this;
    }

    public Camera setRoom(Slot<String> slot) {
        this.room = Optional.ofNullable(slot);
        return this;
    }

    public Camera setServiceEntity(Slot<String> slot) {
        this.service_entity = Optional.ofNullable(slot);
        return this;
    }

    public Camera setSubCategory(Slot<String> slot) {
        this.sub_category = Optional.ofNullable(slot);
        return this;
    }

    public Camera setTiming(Slot<Miai.Datetime> slot) {
        this.timing = Optional.ofNullable(slot);
        return this;
    }
}
