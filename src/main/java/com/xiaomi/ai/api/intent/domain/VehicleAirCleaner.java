/*
 * Maps an air-cleaner intent between Jackson JSON trees and typed objects. read asks
 * IntentUtils.readEntityType for the entity under the name "VehicleAirCleaner" and wraps it, while
 * write hands the held entity back to IntentUtils.writeEntityType. The nested mode type carries
 * two required slots, an AirCleanerMode and a VehiclePosition, and converts them through
 * IntentUtils.readSlot and writeSlot. AirCleanerMode turns wire names into constants and back
 * through find and getName.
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

/**
 * T is the concrete entity variant held in entity_type. The second type argument of
 * IntentionEntity is fixed to general.
 */
public class VehicleAirCleaner<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * path is only forwarded to readEntityType. This class adds no keys of its own, so the result
     * holds just the entity built from the given JSON.
     */
    public static VehicleAirCleaner read(JsonNode from, Optional<String> path) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity_type = IntentUtils.readEntityType(from, "VehicleAirCleaner", path);
        return new VehicleAirCleaner(entity_type);
    }

    /**
     * The cast throws ClassCastException if writeEntityType returns anything other than an
     * ObjectNode.
     */
    public static JsonNode write(VehicleAirCleaner instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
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
    public VehicleAirCleaner setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    /**
     * Leaves entity_type null, so call setEntityType before write, because write passes the field
     * straight to writeEntityType.
     */
    public VehicleAirCleaner() {
    }

    public VehicleAirCleaner(T entity_type) {
        this.entity_type = entity_type;
    }

    public static class mode implements EntityType {
        @Required
        private Slot<VehicleAirCleaner.AirCleanerMode> name;
        @Required
        private Slot<VehiclePosition> position;

        /**
         * Both keys are fetched with from.get and no has check, so an absent "name" or "position"
         * reaches readSlot as null. A null from throws NullPointerException here.
         */
        public static mode read(JsonNode from) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode instance = new mode();
            Slot<VehicleAirCleaner.AirCleanerMode> name = IntentUtils.readSlot(from.get("name"), VehicleAirCleaner.AirCleanerMode.class);
            instance.setName(name);
            Slot<VehiclePosition> position = IntentUtils.readSlot(from.get("position"), VehiclePosition.class);
            instance.setPosition(position);
            return instance;
        }

        /**
         * Writes both keys every time, name first and then position, whatever the slot fields
         * hold.
         */
        public static ObjectNode write(mode instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("name", IntentUtils.writeSlot(instance.name));
            result.set("position", IntentUtils.writeSlot(instance.position));
            return result;
        }

        @Required
        public Slot<VehicleAirCleaner.AirCleanerMode> getName() {
            return this.name;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return this.position;
        }

        @Required
        public mode setName(Slot<VehicleAirCleaner.AirCleanerMode> value) {
            this.name = value;
            return this;
        }

        @Required
        public mode setPosition(Slot<VehiclePosition> value) {
            this.position = value;
            return this;
        }

        public mode() {
        }

        public mode(Slot<VehicleAirCleaner.AirCleanerMode> name, Slot<VehiclePosition> position) {
            this.name = name;
            this.position = position;
        }
    }

    /**
     * id is a separate code, not the ordinal: UNKNOWN has ordinal 0 but id -1, and AUTO has
     * ordinal 1 but id 0. When Jackson's read-unknown-as-default feature is enabled, unmatched
     * values map to UNKNOWN.
     */
    public enum AirCleanerMode {
        @JsonEnumDefaultValue UNKNOWN(-1, "UNKNOWN"),
        AUTO(0, "AUTO"),
        OPERATION(1, "OPERATION"),
        MUTE(2, "MUTE");

        private int id;
        private String name;

        private AirCleanerMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static VehicleAirCleaner.AirCleanerMode find(String name) {
            // Matching is exact and case-sensitive. "MUTE" gives MUTE, but "mute" and null both
            // fall through to UNKNOWN, because equals on a non-null name is false for null.
            for (VehicleAirCleaner.AirCleanerMode instance : values()) {
                if (instance.name.equals(name)) {
                    return instance;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static VehicleAirCleaner.AirCleanerMode read(String name) {
            return find(name);
        }

        /**
         * A null instance throws NullPointerException. Otherwise the result is the wire name, so
         * write(find(s)) returns s for each of the four names.
         */
        public static String write(VehicleAirCleaner.AirCleanerMode instance) {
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
