/*
 * Models one intent as a generic wrapper around an entity-type marker plus four string slots, and
 * converts it to and from Jackson JSON. The static read builds the wrapper from the entity type
 * returned by IntentUtils.readEntityType. It then fills the required package_name slot and
 * whichever optional slots appear as keys. The static write does the reverse: it takes the entity
 * type's JSON object as the root, adds slot keys beside it, and emits optional slots only when
 * they hold a value. The nested marker classes carry no data, so their read and write only create
 * new objects.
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

/**
 * T fixes which nested marker class an instance carries; the second type argument passed to
 * IntentionEntity is general for every entity type here.
 */
public class DidiTravel<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Marker entity type with no fields; its read and write follow the same pattern as every other
     * nested class in this file.
     */
    public static class toHomeZ implements EntityType {

        /**
         * The json argument is never inspected, so any input, including one with extra keys,
         * yields the same empty instance.
         */
        public static toHomeZ read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            toHomeZ entity = new toHomeZ();
            return entity;
        }

        /**
         * Returns a new empty object node from the shared IntentUtils.objectMapper on each call;
         * the entity argument is not read.
         */
        public static ObjectNode write(toHomeZ entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    /**
     * Same empty-marker shape as toHomeZ: read ignores its input and write returns an empty
     * object.
     */
    public static class toCompanyZ implements EntityType {

        public static toCompanyZ read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            toCompanyZ entity = new toCompanyZ();
            return entity;
        }

        public static ObjectNode write(toCompanyZ entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    public static class taxiToDestZ implements EntityType {

        public static taxiToDestZ read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            taxiToDestZ entity = new taxiToDestZ();
            return entity;
        }

        public static ObjectNode write(taxiToDestZ entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    public static class taxiFreeToFreeZ implements EntityType {

        public static taxiFreeToFreeZ read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            taxiFreeToFreeZ entity = new taxiFreeToFreeZ();
            return entity;
        }

        public static ObjectNode write(taxiFreeToFreeZ entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    public static class helpSbZ implements EntityType {

        public static helpSbZ read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            helpSbZ entity = new helpSbZ();
            return entity;
        }

        public static ObjectNode write(helpSbZ entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    public static class helpSbK implements EntityType {

        public static helpSbK read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            helpSbK entity = new helpSbK();
            return entity;
        }

        public static ObjectNode write(helpSbK entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    /**
     * Holds nothing beyond its class, so the class itself is the only thing distinguishing it from
     * toHomeZ.
     */
    public static class defaultToHomeZ implements EntityType {

        public static defaultToHomeZ read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            defaultToHomeZ entity = new defaultToHomeZ();
            return entity;
        }

        public static ObjectNode write(defaultToHomeZ entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }

    public static class defaultToCompanyZ implements EntityType {

        public static defaultToCompanyZ read(JsonNode json) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            defaultToCompanyZ entity = new defaultToCompanyZ();
            return entity;
        }

        public static ObjectNode write(defaultToCompanyZ entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }

    }


    /**
     * Required; read sets it from IntentUtils.readEntityType and write uses it as the root of the
     * output object.
     */
    @Required
    private T entity_type;


    /**
     * Required and, unlike the slots below, assigned in read without a has check and written in
     * write without an isPresent check.
     */
    @Required
    private Slot<String> package_name;


    /**
     * Optional slots start empty, so a freshly built instance writes none of these keys until a
     * setter supplies a value.
     */
    private Optional<Slot<String>> origin = Optional.empty();


    private Optional<Slot<String>> destination = Optional.empty();


    private Optional<Slot<String>> car_type = Optional.empty();

    /**
     * Leaves entity_type and package_name null; both must be set through the setters before write
     * uses them.
     */
    public DidiTravel() {
    }

    public DidiTravel(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Fills both required fields at once; the optional slots keep their empty defaults.
     */
    public DidiTravel(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * Returns a raw DidiTravel because the entity type is only known at run time from the JSON.
     */
    public static DidiTravel read(JsonNode json, Optional<String> engineVersion) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved first, with the fixed name "DidiTravel" and the caller's
        // engineVersion, because the constructor takes it before any slot can be set.
        DidiTravel intention = new DidiTravel(IntentUtils.readEntityType(json, "DidiTravel", engineVersion));
        intention.setPackageName(IntentUtils.readSlot(json.get("package_name"), String.class));
        // Each optional slot is read only when its key exists, so an absent key leaves the field
        // at its empty default rather than calling readSlot.
        if(json.has("origin")) {
            intention.setOrigin(IntentUtils.readSlot(json.get("origin"), String.class));
        }
        if(json.has("destination")) {
            intention.setDestination(IntentUtils.readSlot(json.get("destination"), String.class));
        }
        if(json.has("car_type")) {
            intention.setCarType(IntentUtils.readSlot(json.get("car_type"), String.class));
        }
        return intention;
    }

    /**
     * The entity type's writer becomes the root object and the slots are added to it, so entity
     * fields and slot keys share one level. The declared return type compiles only because
     * ObjectNode is assignable to JsonNode.
     */
    public static JsonNode write(DidiTravel intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode json = (ObjectNode)IntentUtils.writeEntityType(intention.entity_type);
        // package_name is set on every call, after the entity fields are already in the object, so
        // ObjectNode.set would replace an entity field of the same name.
        json.set("package_name", IntentUtils.writeSlot(intention.package_name));
        if(intention.origin.isPresent()) {
            // The (Slot) cast is needed because intention is a raw DidiTravel, which erases origin
            // to a raw Optional whose get returns Object; package_name needs no cast since its raw
            // field type is already Slot.
            json.set("origin", IntentUtils.writeSlot((Slot) intention.origin.get()));
        }
        if(intention.destination.isPresent()) {
            json.set("destination", IntentUtils.writeSlot((Slot) intention.destination.get()));
        }
        if(intention.car_type.isPresent()) {
            json.set("car_type", IntentUtils.writeSlot((Slot) intention.car_type.get()));
        }
        return json;
    }
    /**
     * Gives IntentionEntity access to the entity type held in this subclass.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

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

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    /**
     * Each optional setter wraps its argument with Optional.ofNullable and returns this so calls
     * can be chained; write later checks isPresent on the same field.
     */
    public DidiTravel setCarType(Slot<String> car_type) {
        this.car_type = Optional.ofNullable(car_type);
        return this;
    }

    public DidiTravel setDestination(Slot<String> destination) {
        this.destination = Optional.ofNullable(destination);
        return this;
    }

    /**
     * Returns the raw DidiTravel type, so a chained call after it loses the T type argument.
     */
    @Required
    public DidiTravel setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DidiTravel setOrigin(Slot<String> origin) {
        this.origin = Optional.ofNullable(origin);
        return this;
    }

    /**
     * Stores the slot as given, without wrapping, because package_name is a plain Slot rather than
     * an Optional.
     */
    @Required
    public DidiTravel setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }
}
