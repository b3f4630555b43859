/*
 * Maps a vehicle-model intent between Jackson JSON trees and typed objects. read obtains the
 * entity from IntentUtils.readEntityType under the name "VehicleModel". It then fills two optional
 * slots, a VehicleModelPosition and a free string style, only for keys the JSON contains. write
 * reverses this on top of the entity's object. The nested entity variants are sticker, with an
 * optional content string, and original and style, with no fields. VehicleModelPosition maps wire
 * names to constants through find.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class VehicleModel<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Both optional slots start empty, so they appear in written JSON only after read saw their
     * keys or a setter ran.
     */
    private Optional<Slot<VehicleModel.VehicleModelPosition>> vehicle_model_position = Optional.empty();
    /**
     * This string slot is separate from the nested style entity type below. The two share a name
     * but carry different data.
     */
    private Optional<Slot<String>> style = Optional.empty();
    @Required
    private T entity_type;

    public static VehicleModel read(JsonNode from, Optional<String> path) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity_type = IntentUtils.readEntityType(from, "VehicleModel", path);
        VehicleModel instance = new VehicleModel(entity_type);
        // Each optional key is tested with has before get, so a missing key leaves its field empty
        // instead of passing null to readSlot.
        if (from.has("vehicle_model_position")) {
            Slot<VehicleModel.VehicleModelPosition> vehicle_model_position = IntentUtils.readSlot(from.get("vehicle_model_position"), VehicleModel.VehicleModelPosition.class);
            instance.setVehicleModelPosition(vehicle_model_position);
        }

        if (from.has("style")) {
            Slot<String> style = IntentUtils.readSlot(from.get("style"), String.class);
            instance.setStyle(style);
        }

        return instance;
    }

    /**
     * Keys are written in this order: the entity fields, then vehicle_model_position, then style.
     * set replaces any same-named key the entity writer already produced, so an outer slot wins
     * over an entity field of that name.
     */
    public static JsonNode write(VehicleModel instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
        if (instance.vehicle_model_position.isPresent()) {
            result.set("vehicle_model_position", IntentUtils.writeSlot((Slot)instance.vehicle_model_position.get()));
        }

        if (instance.style.isPresent()) {
            result.set("style", IntentUtils.writeSlot((Slot)instance.style.get()));
        }

        return result;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getStyle() {
        return this.style;
    }

    public Optional<Slot<VehicleModel.VehicleModelPosition>> getVehicleModelPosition() {
        return this.vehicle_model_position;
    }

    @Required
    public VehicleModel setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public VehicleModel setStyle(Slot<String> value) {
        this.style = Optional.ofNullable(value);
        return this;
    }

    public VehicleModel setVehicleModelPosition(Slot<VehicleModel.VehicleModelPosition> value) {
        this.vehicle_model_position = Optional.ofNullable(value);
        return this;
    }

    /**
     * Leaves entity_type null, and write passes it unchanged to writeEntityType.
     */
    public VehicleModel() {
    }

    public VehicleModel(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * content is optional, so an empty JSON object reads back as a sticker with no content and
     * writes out again as {}.
     */
    public static class sticker implements EntityType {
        private Optional<Slot<String>> content = Optional.empty();

        public static VehicleModel.sticker read(JsonNode from) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            VehicleModel.sticker instance = new VehicleModel.sticker();
            if (from.has("content")) {
                Slot<String> content = IntentUtils.readSlot(from.get("content"), String.class);
                instance.setContent(content);
            }

            return instance;
        }

        public static ObjectNode write(VehicleModel.sticker instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (instance.content.isPresent()) {
                result.set("content", IntentUtils.writeSlot(instance.content.get()));
            }

            return result;
        }

        public Optional<Slot<String>> getContent() {
            return this.content;
        }

        public VehicleModel.sticker setContent(Slot<String> value) {
            this.content = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Carries no data: read ignores its input, and write always returns a new empty object.
     */
    public static class original implements EntityType {
        public static VehicleModel.original read(JsonNode from) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new VehicleModel.original();
        }

        public static ObjectNode write(VehicleModel.original instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Like original, this is a marker variant with no fields. It is distinct from the style slot
     * on the outer class.
     */
    public static class style implements EntityType {
        public static VehicleModel.style read(JsonNode from) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new VehicleModel.style();
        }

        public static ObjectNode write(VehicleModel.style instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * ids match ordinals, from CarPainting at 0 to RightRow3Door at 8. CarPainting is also
     * Jackson's default for unknown names when that feature is enabled.
     */
    public enum VehicleModelPosition {
        @JsonEnumDefaultValue CarPainting(0, "CarPainting"),
        FrontTrunk(1, "FrontTrunk"),
        RearTrunk(2, "RearTrunk"),
        LeftRow1Door(3, "LeftRow1Door"),
        RightRow1Door(4, "RightRow1Door"),
        LeftRow2Door(5, "LeftRow2Door"),
        RightRow2Door(6, "RightRow2Door"),
        LeftRow3Door(7, "LeftRow3Door"),
        RightRow3Door(8, "RightRow3Door");

        private int id;
        private String name;

        private VehicleModelPosition(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static VehicleModel.VehicleModelPosition find(String name) {
            // Matching is exact and case-sensitive on the wire name. "FrontTrunk" gives
            // FrontTrunk, while "frontTrunk" or null gives CarPainting, the first constant.
            for (VehicleModel.VehicleModelPosition instance : values()) {
                if (instance.name.equals(name)) {
                    return instance;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static VehicleModel.VehicleModelPosition read(String name) {
            return find(name);
        }

        /**
         * A null instance throws NullPointerException. For any constant p, find(write(p)) returns
         * p because the names are unique.
         */
        public static String write(VehicleModel.VehicleModelPosition instance) {
            return instance.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
