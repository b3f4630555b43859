/*
 * Maps a dashboard intent between Jackson JSON trees and typed objects. read obtains the entity
 * from IntentUtils.readEntityType under the name "VehicleDashboard" and wraps it. write returns
 * what IntentUtils.writeEntityType makes of the held entity and adds no keys. The nested
 * brightness and brightnessLevel types each hold one required integer slot under "value", read
 * with IntentUtils.readSlot and written with writeSlot, so only the Java type tells them apart.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.node.ObjectNode;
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

/**
 * T names the entity variant carried in entity_type, for example brightness or brightnessLevel.
 */
public class VehicleDashboard<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * path is only forwarded to readEntityType. The return is a raw VehicleDashboard whose entity
     * is whatever concrete EntityType came back.
     */
    public static VehicleDashboard read(JsonNode from, Optional<String> path) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity_type = IntentUtils.readEntityType(from, "VehicleDashboard", path);
        return new VehicleDashboard(entity_type);
    }

    /**
     * Throws ClassCastException if writeEntityType yields something other than an ObjectNode.
     */
    public static JsonNode write(VehicleDashboard instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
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

    @Required
    public VehicleDashboard setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    /**
     * Leaves entity_type null until setEntityType is called, so write would hand null to
     * writeEntityType.
     */
    public VehicleDashboard() {
    }

    public VehicleDashboard(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Holds a brightness amount as an integer slot, in the same JSON shape as brightnessLevel.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        /**
         * The key is read with from.get and no has check, so a JSON object without "value" hands
         * null to readSlot.
         */
        public static VehicleDashboard.brightness read(JsonNode from) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            VehicleDashboard.brightness instance = new VehicleDashboard.brightness();
            Slot<Integer> value = IntentUtils.readSlot(from.get("value"), Integer.class);
            instance.setValue(value);
            return instance;
        }

        /**
         * Always emits the "value" key, even when the slot field is null, and leaves its form to
         * writeSlot.
         */
        public static ObjectNode write(VehicleDashboard.brightness instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("value", IntentUtils.writeSlot(instance.value));
            return result;
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        /**
         * Returns this so that construction and setting can be chained.
         */
        @Required
        public VehicleDashboard.brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightness() {
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }
    }

    /**
     * Mirrors brightness field for field. Keep the two in step when the JSON shape changes, since
     * each has its own read and write.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public static VehicleDashboard.brightnessLevel read(JsonNode from) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            VehicleDashboard.brightnessLevel instance = new VehicleDashboard.brightnessLevel();
            Slot<Integer> value = IntentUtils.readSlot(from.get("value"), Integer.class);
            instance.setValue(value);
            return instance;
        }

        public static ObjectNode write(VehicleDashboard.brightnessLevel instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("value", IntentUtils.writeSlot(instance.value));
            return result;
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        @Required
        public VehicleDashboard.brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightnessLevel() {
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }
}
