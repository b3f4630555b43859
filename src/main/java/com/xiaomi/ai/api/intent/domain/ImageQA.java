/*
 * Converts the ImageQA intent entity between Java objects and Jackson JSON trees, with one nested
 * entity type for vehicle questions. The outer read hands the node, the domain name "ImageQA" and
 * the optional intent to IntentUtils.readEntityType. The outer write turns the stored entity type
 * back into an object node without adding keys of its own. VehicleRecognize carries optional
 * direction, color and vehicleModel slots; each is read only when its key exists and written only
 * when present. The Direction enum maps names to nine orientation constants and falls back to
 * Front.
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

public class ImageQA<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public ImageQA() {
    }

    public static ImageQA read(JsonNode mnode, Optional<String> intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new ImageQA<>(
                IntentUtils.readEntityType(mnode, "ImageQA", intent)
        );
    }

    /**
     * The cast throws ClassCastException when writeEntityType returns something other than an
     * object node.
     */
    public static JsonNode write(ImageQA mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode)IntentUtils.writeEntityType(mdata.entity_type);
    }

    /**
     * Base-class hook returning the stored entity type to IntentionEntity.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public ImageQA setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public ImageQA(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * All three slots start empty, and the setters turn null into empty, so the getters never
     * return null.
     */
    public static class VehicleRecognize implements EntityType {
        private Optional<Slot<Direction>> direction;
        private Optional<Slot<String>> color;
        private Optional<Slot<String>> vehicleModel;

        public VehicleRecognize() {
            this.direction = Optional.empty();
            this.color = Optional.empty();
            this.vehicleModel = Optional.empty();
        }

        public static ImageQA.VehicleRecognize read(JsonNode mnode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ImageQA.VehicleRecognize mdata = new ImageQA.VehicleRecognize();
            // A key with an explicit JSON null still passes has() and reaches readSlot; only
            // missing keys are skipped.
            if (mnode.has("direction")) {
                mdata.setDirection(IntentUtils.readSlot(mnode.get("direction"), ImageQA.Direction.class));
            }
            if (mnode.has("color")) {
                mdata.setColor(IntentUtils.readSlot(mnode.get("color"), String.class));
            }
            if (mnode.has("vehicleModel")) {
                mdata.setVehicleModel(IntentUtils.readSlot(mnode.get("vehicleModel"), String.class));
            }
            return mdata;
        }

        /**
         * The getters are read in one order, but keys are set as direction, color, vehicleModel.
         * ObjectNode keeps insertion order, so that is the order in the output.
         */
        public static ObjectNode write(ImageQA.VehicleRecognize mdata) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Optional<Slot<String>> color = mdata.getColor();
            Optional<Slot<Direction>> direction = mdata.getDirection();
            Optional<Slot<String>> vehicleModel = mdata.getVehicleModel();
            ObjectNode m = IntentUtils.objectMapper.createObjectNode();
            if (direction.isPresent()) {
                m.set("direction", IntentUtils.writeSlot(direction.get()));
            }
            if (color.isPresent()) {
                m.set("color", IntentUtils.writeSlot(color.get()));
            }
            if (vehicleModel.isPresent()) {
                m.set("vehicleModel", IntentUtils.writeSlot(vehicleModel.get()));
            }
            return m;
        }

        public Optional<Slot<String>> getColor() {
            return color;
        }

        public Optional<Slot<Direction>> getDirection() {
            return direction;
        }

        public Optional<Slot<String>> getVehicleModel() {
            return vehicleModel;
        }

        public ImageQA.VehicleRecognize setColor(Slot<String> color) {
            this.color = Optional.ofNullable(color);
            return this;
        }

        public ImageQA.VehicleRecognize setDirection(Slot<Direction> direction) {
            this.direction = Optional.ofNullable(direction);
            return this;
        }

        public ImageQA.VehicleRecognize setVehicleModel(Slot<String> vehicleModel) {
            this.vehicleModel = Optional.ofNullable(vehicleModel);
            return this;
        }
    }

    public enum Direction {
        @JsonEnumDefaultValue
        Front(0, "Front"),
        Left(1, "Left"),
        LeftFront(2, "LeftFront"),
        LeftBehind(3, "LeftBehind"),
        Right(4, "Right"),
        RightFront(5, "RightFront"),
        RightBehind(6, "RightBehind"),
        Behind(7, "Behind"),
        Side(8, "Side");

        private int id;
        private String name;

        private Direction(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive exact match on the stored name. find("LeftFront") returns LeftFront,
         * while find("leftFront") or find(null) returns Front.
         */
        public static Direction find(String name) {
            for (Direction direction : values()) {
                if (!direction.name.equals(name)) continue;
                return direction;
            }
            // Unknown names fall back to the first constant
            return values().length > 0 ? values()[0] : null;
        }

        public static Direction read(String name) {
            return Direction.find(name);
        }

        /**
         * Writes the name, which find maps back to the same constant; throws NullPointerException
         * on null.
         */
        public static String write(Direction mdata) {
            return mdata.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
