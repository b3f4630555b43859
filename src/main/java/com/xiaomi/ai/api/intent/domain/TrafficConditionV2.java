/*
 * Maps a traffic-condition intent between Jackson trees and a typed object. read builds an
 * instance from the entity type taken from the JSON, then copies any origin, destination and
 * pass_point slots. write goes the other way, adding only the present slots to the node produced
 * for the entity type. The type parameter T is meant to be one of the nested entity-type classes,
 * each with its own static read and write over its own keys, and three of those classes have no
 * keys at all. The timeCost, mode and distance types hold ModeType slots, and ModeType resolves
 * names case-sensitively, falling back to its first constant.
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

/**
 * T is the entity type stored in entity_type and returned by entity(); the second type argument of
 * IntentionEntity is fixed to general.
 */
public class TrafficConditionV2<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * All three location slots start empty, so an instance built without them writes only the
     * entity-type content. JSON keys equal these field names, with pass_point paired to
     * setPassPoint.
     */
    private Optional<Slot<PoiLocation>> origin = Optional.empty();
    private Optional<Slot<PoiLocation>> destination = Optional.empty();
    private Optional<Slot<PoiLocation>> pass_point = Optional.empty();
    /**
     * Marked required and, unlike the slots, not wrapped in Optional; write starts from it.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null until setEntityType is called; read uses the one-argument
     * constructor instead.
     */
    public TrafficConditionV2() {

    }

    public TrafficConditionV2(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * The entity type is read first, so the instance exists before any slot is set. Each slot key
     * is tested with has, so an absent key leaves that slot empty and keys other than these three
     * are not read here. A key present with an explicit JSON null still passes has and goes on to
     * readSlot. Example: a root holding origin but not destination gives an instance with only
     * origin present.
     */
    public static TrafficConditionV2 read(JsonNode root, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The literal "TrafficConditionV2" and slotName are both handed to readEntityType, whose
        // result becomes entity_type.
        TrafficConditionV2 ret = new TrafficConditionV2<>(IntentUtils.readEntityType(root, "TrafficConditionV2", slotName));
        if (root.has("origin")) {
            ret.setOrigin(IntentUtils.readSlot(root.get("origin"), PoiLocation.class));
        }
        if (root.has("destination")) {
            ret.setDestination(IntentUtils.readSlot(root.get("destination"), PoiLocation.class));
        }
        if (root.has("pass_point")) {
            ret.setPassPoint(IntentUtils.readSlot(root.get("pass_point"), PoiLocation.class));
        }
        return ret;
    }

    /**
     * Starts from the writer returned for the entity type, so the slots are added to that same
     * object; the cast assumes writeEntityType returns an ObjectNode. Empty slots are left out
     * rather than written as null, so read followed by write keeps the same set of keys.
     */
    public static JsonNode write(TrafficConditionV2 entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.origin.isPresent()) {
            // The raw Slot cast is needed because entity is a raw TrafficConditionV2, whose fields
            // erase to a plain Optional whose get returns Object.
            writer.set("origin", IntentUtils.writeSlot((Slot) entity.origin.get()));
        }
        if (entity.destination.isPresent()) {
            writer.set("destination", IntentUtils.writeSlot((Slot) entity.destination.get()));
        }
        if (entity.pass_point.isPresent()) {
            writer.set("pass_point", IntentUtils.writeSlot((Slot) entity.pass_point.get()));
        }
        return writer;
    }

    /**
     * Returns entity_type as stored, so it is null for a default-constructed instance that has not
     * yet been given one.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Entity type whose only slot, time_type, holds a ModeType under a JSON key equal to the field
     * name.
     */
    public static class timeCost implements EntityType {
        private Optional<Slot<ModeType>> time_type = Optional.empty();

        public static timeCost read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timeCost ret = new timeCost();
            if (root.has("time_type")) {
                ret.setTimeType(IntentUtils.readSlot(root.get("time_type"), ModeType.class));
            }
            return ret;
        }

        /**
         * Builds a fresh object node instead of extending one, and omits time_type when it is
         * empty, so an empty instance writes {}. No cast is needed here because timeCost is not
         * generic.
         */
        public static ObjectNode write(timeCost entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.time_type.isPresent()) {
                writer.set("time_type", IntentUtils.writeSlot(entity.time_type.get()));
            }
            return writer;
        }

        public Optional<Slot<ModeType>> getTimeType() {
            return this.time_type;
        }

        /**
         * Returns this so setters can be chained.
         */
        public timeCost setTimeType(Slot<ModeType> time_type) {
            this.time_type = Optional.ofNullable(time_type);
            return this;
        }
    }

    /**
     * Entity type with a single Route slot; the field, the JSON key and the class all share the
     * name route, and Java still resolves route as the type in declarations such as route ret.
     */
    public static class route implements EntityType {
        private Optional<Slot<Route>> route = Optional.empty();

        public static route read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            route ret = new route();
            if (root.has("route")) {
                ret.setRoute(IntentUtils.readSlot(root.get("route"), Route.class));
            }
            return ret;
        }

        /**
         * Writes {"route": ...} when the slot is present and {} otherwise.
         */
        public static ObjectNode write(route entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.route.isPresent()) {
                writer.set("route", IntentUtils.writeSlot(entity.route.get()));
            }
            return writer;
        }

        public Optional<Slot<Route>> getRoute() {
            return this.route;
        }

        public route setRoute(Slot<Route> route) {
            this.route = Optional.ofNullable(route);
            return this;
        }
    }


    /**
     * Getters hand back the stored Optional; callers test isPresent before get, as write does.
     */
    public Optional<Slot<PoiLocation>> getDestination() {
        return this.destination;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<PoiLocation>> getOrigin() {
        return this.origin;
    }

    public Optional<Slot<PoiLocation>> getPassPoint() {
        return this.pass_point;
    }

    /**
     * Setters return a raw TrafficConditionV2, so chained calls drop T.
     */
    public TrafficConditionV2 setDestination(Slot<PoiLocation> destination) {
        this.destination = Optional.ofNullable(destination);
        return this;
    }

    /**
     * Replaces the entity type that write starts from; the value is not checked here.
     */
    @Required
    public TrafficConditionV2 setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public TrafficConditionV2 setOrigin(Slot<PoiLocation> origin) {
        this.origin = Optional.ofNullable(origin);
        return this;
    }

    public TrafficConditionV2 setPassPoint(Slot<PoiLocation> pass_point) {
        this.pass_point = Optional.ofNullable(pass_point);
        return this;
    }

    /**
     * Holds one PoiLocation slot under the key name; read and write follow the same
     * present-or-omitted rule as timeCost.
     */
    public static class count implements EntityType {
        private Optional<Slot<PoiLocation>> name = Optional.empty();

        public static count read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            count ret = new count();
            if (root.has("name")) {
                ret.setName(IntentUtils.readSlot(root.get("name"), PoiLocation.class));
            }
            return ret;
        }

        public static ObjectNode write(count entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                writer.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return writer;
        }

        public Optional<Slot<PoiLocation>> getName() {
            return this.name;
        }

        public count setName(Slot<PoiLocation> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Carries no slots: read ignores root and write always returns a new empty object, so only the
     * class itself carries meaning.
     */
    public static class departureTime implements EntityType {
        public static departureTime read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            departureTime ret = new departureTime();
            return ret;
        }

        public static ObjectNode write(departureTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Same slot-free shape as departureTime.
     */
    public static class congestion implements EntityType {
        public static congestion read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            congestion ret = new congestion();
            return ret;
        }

        public static ObjectNode write(congestion entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Holds a ModeType slot under the key value; write gives {"value": ...} or {}.
     */
    public static class mode implements EntityType {
        private Optional<Slot<ModeType>> value = Optional.empty();

        public static mode read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode ret = new mode();
            if (root.has("value")) {
                ret.setValue(IntentUtils.readSlot(root.get("value"), ModeType.class));
            }
            return ret;
        }

        public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                writer.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return writer;
        }

        public Optional<Slot<ModeType>> getValue() {
            return this.value;
        }

        public mode setValue(Slot<ModeType> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Same slot-free shape as departureTime.
     */
    public static class arrivalTime implements EntityType {
        public static arrivalTime read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            arrivalTime ret = new arrivalTime();
            return ret;
        }

        public static ObjectNode write(arrivalTime entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Holds a ModeType slot under the key distance_type, read and written only when present.
     */
    public static class distance implements EntityType {
        private Optional<Slot<ModeType>> distance_type = Optional.empty();

        public static distance read(JsonNode root) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            distance ret = new distance();
            if (root.has("distance_type")) {
                ret.setDistanceType(IntentUtils.readSlot(root.get("distance_type"), ModeType.class));
            }
            return ret;
        }

        public static ObjectNode write(distance entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.distance_type.isPresent()) {
                writer.set("distance_type", IntentUtils.writeSlot(entity.distance_type.get()));
            }
            return writer;
        }

        public Optional<Slot<ModeType>> getDistanceType() {
            return this.distance_type;
        }

        public distance setDistanceType(Slot<ModeType> distance_type) {
            this.distance_type = Optional.ofNullable(distance_type);
            return this;
        }
    }

    /**
     * Each constant carries an id, 0 to 3 in declaration order, and a name equal to its constant
     * name. find, read and write go by name only, so ids do not affect JSON mapping.
     */
    public enum ModeType {

        /**
         * NaviPref
         */
        @JsonEnumDefaultValue
        NaviPref(0, "NaviPref"),
        /**
         * NaviDone
         */
        NaviDone(1, "NaviDone"),
        /**
         * NaviWhole
         */
        NaviWhole(2, "NaviWhole"),
        /**
         * NaviLeft
         */
        NaviLeft(3, "NaviLeft");

        private int id;
        private String name;


        private ModeType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear scan using String.equals, so matching is case-sensitive: find("NaviLeft") returns
         * NaviLeft, while find("navileft") and find(null) match nothing and end up as NaviPref.
         */
        public static ModeType find(String name) {
            for (ModeType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            // The fallback is by position, not by the @JsonEnumDefaultValue mark. Putting another constant
            // first changes what unknown names read as.
            if (values().length > 0)
                return values()[0];
            return null;
        }

        /**
         * Only delegates to find; with four constants declared, the result is never null.
         */
        public static ModeType read(String name) {
            return find(name);
        }

        /**
         * A null type throws NullPointerException. For a constant it returns the same string find
         * matches, so read(write(x)) gives x back.
         */
        public static String write(ModeType type) {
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
