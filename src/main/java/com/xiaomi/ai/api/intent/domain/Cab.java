/*
 * Maps a cab intent between JSON and four optional string slots: origin, destination, car_type and
 * package_name. read first gets the entity type from IntentUtils.readEntityType with the label
 * "Cab", then copies each slot only when its key exists. write starts from the ObjectNode built
 * for the entity type and adds, in the same order, only the slots that are present. The JSON keys
 * keep the snake_case field names, while the accessors use camelCase. The nested functions class
 * is an entity-type payload with one optional name slot.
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class Cab<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * All four slots start empty, so a Cab holding only an entity type writes just the entity
     * type's node.
     */
    private Optional<Slot<String>> origin = Optional.empty();
    private Optional<Slot<String>> destination = Optional.empty();
    private Optional<Slot<String>> car_type = Optional.empty();
    private Optional<Slot<String>> package_name = Optional.empty();
    /**
     * Required entity-type payload: entity() returns it, and write serializes it before any slot.
     */
    @Required
    private T entity_type;

    public Optional<Slot<String>> getCarType() {
        return car_type;
    }

    public Optional<Slot<String>> getDestination() {
        return destination;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getOrigin() {
        return origin;
    }

    public Optional<Slot<String>> getPackageName() {
        return package_name;
    }

    /**
     * Setters wrap the slot with ofNullable and return this for chaining.
     */
    public Cab setCarType(Slot<String> slot) {
        this.car_type = Optional.ofNullable(slot);
        return this;
    }

    public Cab setDestination(Slot<String> slot) {
        this.destination = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public Cab setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Cab setOrigin(Slot<String> slot) {
        this.origin = Optional.ofNullable(slot);
        return this;
    }

    public Cab setPackageName(Slot<String> slot) {
        this.package_name = Optional.ofNullable(slot);
        return this;
    }

    /**
     * Leaves entity_type null; read uses the one-argument constructor instead.
     */
    public Cab() {
    }

    public static Cab read(JsonNode reader, Optional<String> entityTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved from the same node before any slot, using the caller's
        // optional type name.
        Cab cab = new Cab(IntentUtils.readEntityType(reader, "Cab", entityTypeName));
        if (reader.has("origin")) {
            cab.setOrigin(IntentUtils.readSlot(reader.get("origin"), String.class));
        }

        if (reader.has("destination")) {
            cab.setDestination(IntentUtils.readSlot(reader.get("destination"), String.class));
        }

        // Keys here are the snake_case names; for example, "car_type" feeds setCarType.
        if (reader.has("car_type")) {
            cab.setCarType(IntentUtils.readSlot(reader.get("car_type"), String.class));
        }

        if (reader.has("package_name")) {
            cab.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));
        }

        return cab;
    }

    public static JsonNode write(Cab cab) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slot keys go onto the entity type's node; the cast assumes writeEntityType returns an
        // ObjectNode.
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(cab.entity_type);
        if (cab.origin.isPresent()) {
            writer.set("origin", IntentUtils.writeSlot((Slot)cab.origin.get()));
        }

        if (cab.destination.isPresent()) {
            writer.set("destination", IntentUtils.writeSlot((Slot)cab.destination.get()));
        }

        if (cab.car_type.isPresent()) {
            writer.set("car_type", IntentUtils.writeSlot((Slot)cab.car_type.get()));
        }

        if (cab.package_name.isPresent()) {
            writer.set("package_name", IntentUtils.writeSlot((Slot)cab.package_name.get()));
        }

        return writer;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    public Cab(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Entity type with one optional name slot: input without a "name" key reads to an empty slot
     * and writes back as an empty object.
     */
    public static class functions implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public functions setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot);
            return this;
        }

        public functions() {
        }

        public static functions read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            functions entity = new functions();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(functions entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return writer;
        }
    }
}
