/*
 * Models a navigation intent that is read from and written back to Jackson JSON trees. It holds a
 * required travel-mode slot and entity type, plus optional location, route, map-app and feature
 * slots. The static read builds the instance from the entity type first, because the constructor
 * takes it. It then sets direct_mode unconditionally and each optional slot only when its key
 * exists, and the static write mirrors that by starting from the entity type's JSON and adding
 * each present slot. The nested enums convert between constants and names with a fallback to their
 * first constant, and most nested entity types carry no fields.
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
 * T is the concrete entity type object, and general is the parent's second type argument. The
 * static read and write use the class raw, so inside them T erases to EntityType and the generic
 * field types are erased too.
 */
public class NavigationV2<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Each constant's id equals its ordinal and its name equals the constant name, so find("Home")
     * returns Home, whose getId() is 2.
     */
    public enum AddressType {
        /**
         * Jackson maps unknown names to this constant only when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find applies the same fallback
         * on its own, whatever that setting is.
         */
        @JsonEnumDefaultValue
        Normal(0, "Normal"),
        PoiTag(1, "PoiTag"),
        Home(2, "Home"),
        Company(3, "Company"),
        Here(4, "Here"),
        Favorite(5, "Favorite"),
        Region(6, "Region"),
        Destination(7, "Destination"),
        PassPoint(8, "PassPoint"),
        Road(9, "Road"),
        Origin(10, "Origin"),
        ForeignPoi(11, "ForeignPoi"),
        Screen(12, "Screen");

        private int id;
        private String name;

        AddressType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive scan of the stored names. find("home") misses, and so does
         * find(null), because equals is called on the constant's name and returns false for null.
         * Both then fall back to values()[0], which is Normal. The enum declares constants, so the
         * length check always passes and find never returns null.
         */
        public static AddressType find(String name) {
            for (AddressType value: values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Never rejects input: any unrecognized name quietly becomes Normal through find's
         * fallback.
         */
        public static AddressType read(String value) {
            return find(value);
        }

        /**
         * Inverse of read for every constant; a null argument throws NullPointerException when
         * getName is called on it.
         */
        public static String write(AddressType value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Follows the same find, read and write rules as AddressType. Unknown or null names resolve to
     * Driving, the first constant, so find("Bus") gives Driving with id 0.
     */
    public enum DirectMode {
        @JsonEnumDefaultValue
        Driving(0, "Driving"),
        Walking(1, "Walking"),
        Riding(2, "Riding"),
        Transit(3, "Transit"),
        Taxi(4, "Taxi"),
        Other(5, "Other");

        private int id;
        private String name;

        DirectMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static DirectMode find(String name) {
            for (DirectMode value: values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DirectMode read(String value) {
            return find(value);
        }

        public static String write(DirectMode value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * An unknown name such as "Other2" falls back to Gaode, not to Other, because find returns the
     * first constant rather than the one called Other.
     */
    public enum MapAppType {
        @JsonEnumDefaultValue
        Gaode(0, "Gaode"),
        Baidu(1, "Baidu"),
        Tencent(2, "Tencent"),
        Other(3, "Other");

        private int id;
        private String name;

        MapAppType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static MapAppType find(String name) {
            for (MapAppType value: values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static MapAppType read(String value) {
            return find(value);
        }

        public static String write(MapAppType value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Required, but the no-argument and one-argument constructors leave it null until
     * setDirectMode is called; read always assigns it.
     */
    @Required
    private Slot<DirectMode> direct_mode;

    /**
     * Returned by entity() and serialized first by write, so its keys form the base of the output
     * object.
     */
    @Required
    private T entity_type;

    /**
     * Each optional slot starts empty so that write can skip it. destination, origin and
     * pass_point all use the PoiLocation slot type.
     */
    private Optional<Slot<PoiLocation>> destination = Optional.empty();

    private Optional<Slot<PoiLocation>> origin = Optional.empty();

    private Optional<Slot<PoiLocation>> pass_point = Optional.empty();

    /**
     * Holds a Route slot. It is separate from the nested entity class route, which carries its own
     * slot under the same JSON key.
     */
    private Optional<Slot<Route>> route = Optional.empty();

    private Optional<Slot<MapAppType>> app = Optional.empty();

    private Optional<Slot<MapFeature>> features = Optional.empty();

    /**
     * Leaves both required fields null; set them before calling write, which reads entity_type and
     * direct_mode directly.
     */
    public NavigationV2() {
    }

    /**
     * Returns a raw NavigationV2 because the concrete entity type is known only after
     * IntentUtils.readEntityType runs with the literal "NavigationV2" and the domain. Its result
     * becomes entity_type.
     */
    public static NavigationV2 read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        NavigationV2 result = new NavigationV2(IntentUtils.readEntityType(reader, "NavigationV2", domain));
        // Read without a has check. Jackson's get returns null for a missing key, and that null is
        // what readSlot then receives.
        result.setDirectMode(IntentUtils.readSlot(reader.get("direct_mode"), DirectMode.class));
        // Each optional key is read only when has finds it, so absent keys leave the field empty
        // and write later omits them. A key that is present with a JSON null value still reaches
        // readSlot, because has is true for it.
        if (reader.has("destination")) {
            result.setDestination(IntentUtils.readSlot(reader.get("destination"), PoiLocation.class));
        }
        if (reader.has("origin")) {
            result.setOrigin(IntentUtils.readSlot(reader.get("origin"), PoiLocation.class));
        }
        if (reader.has("pass_point")) {
            result.setPassPoint(IntentUtils.readSlot(reader.get("pass_point"), PoiLocation.class));
        }
        if (reader.has("route")) {
            result.setRoute(IntentUtils.readSlot(reader.get("route"), Route.class));
        }
        if (reader.has("app")) {
            result.setApp(IntentUtils.readSlot(reader.get("app"), MapAppType.class));
        }
        if (reader.has("features")) {
            result.setFeatures(IntentUtils.readSlot(reader.get("features"), MapFeature.class));
        }
        return result;
    }

    /**
     * Starts from the entity type's own writer, so the entity's keys and these slot keys land in
     * the same object. The nested route type also writes a "route" key into it. The cast assumes
     * writeEntityType returns an ObjectNode. Empty optional slots are omitted, mirroring read.
     */
    public static JsonNode write(NavigationV2 obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's node is built before any slot is set. Because of this order, a slot
        // key replaces an entity key of the same name, rather than the other way round.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        // Written unconditionally, even if setDirectMode was never called.
        result.set("direct_mode", IntentUtils.writeSlot(obj.direct_mode));
        if (obj.destination.isPresent()) {
            // The (Slot) casts are needed because obj is a raw NavigationV2, so get() on its
            // erased Optional fields returns Object.
            result.set("destination", IntentUtils.writeSlot((Slot) obj.destination.get()));
        }
        if (obj.origin.isPresent()) {
            result.set("origin", IntentUtils.writeSlot((Slot) obj.origin.get()));
        }
        if (obj.pass_point.isPresent()) {
            result.set("pass_point", IntentUtils.writeSlot((Slot) obj.pass_point.get()));
        }
        if (obj.route.isPresent()) {
            // ObjectNode.set replaces any existing value. When the entity type is the nested route
            // class holding its own route slot, a present outer route therefore overwrites it.
            result.set("route", IntentUtils.writeSlot((Slot) obj.route.get()));
        }
        if (obj.app.isPresent()) {
            result.set("app", IntentUtils.writeSlot((Slot) obj.app.get()));
        }
        if (obj.features.isPresent()) {
            result.set("features", IntentUtils.writeSlot((Slot) obj.features.get()));
        }
        return result;
    }

    /**
     * Supplies the parent IntentionEntity with the entity type stored here.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    public Optional<Slot<MapAppType>> getApp() {
        return app;
    }

    public Optional<Slot<PoiLocation>> getDestination() {
        return destination;
    }

    @Required
    public Slot<DirectMode> getDirectMode() {
        return direct_mode;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<MapFeature>> getFeatures() {
        return features;
    }

    public Optional<Slot<PoiLocation>> getOrigin() {
        return origin;
    }

    public Optional<Slot<PoiLocation>> getPassPoint() {
        return pass_point;
    }

    public Optional<Slot<Route>> getRoute() {
        return route;
    }

    /**
     * Optional setters wrap their argument with ofNullable and return this for chaining. The
     * required setters further down store the value directly.
     */
    public NavigationV2 setApp(Slot<MapAppType> app) {
        this.app = Optional.ofNullable(app);
        return this;
    }

    public NavigationV2 setDestination(Slot<PoiLocation> destination) {
        this.destination = Optional.ofNullable(destination);
        return this;
    }

    @Required
    public NavigationV2 setDirectMode(Slot<DirectMode> direct_mode) {
        this.direct_mode = direct_mode;
        return this;
    }

    @Required
    public NavigationV2 setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public NavigationV2 setFeatures(Slot<MapFeature> features) {
        this.features = Optional.ofNullable(features);
        return this;
    }

    public NavigationV2 setOrigin(Slot<PoiLocation> origin) {
        this.origin = Optional.ofNullable(origin);
        return this;
    }

    public NavigationV2 setPassPoint(Slot<PoiLocation> pass_point) {
        this.pass_point = Optional.ofNullable(pass_point);
        return this;
    }

    public NavigationV2 setRoute(Slot<Route> route) {
        this.route = Optional.ofNullable(route);
        return this;
    }

    /**
     * Used by read; direct_mode stays null here until setDirectMode runs.
     */
    public NavigationV2(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required fields at once, so the instance is complete for write without any further
     * setter calls.
     */
    public NavigationV2(T entity_type, Slot<DirectMode> direct_mode) {
        this.entity_type = entity_type;
        this.direct_mode = direct_mode;
    }

    /**
     * A field-less entity type: read ignores the reader and write returns a fresh empty object, so
     * it adds no keys to the parent's JSON.
     */
    public static class alongPoint implements EntityType {

        public static alongPoint read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            alongPoint result = new alongPoint();
            return result;
        }

        public static ObjectNode write(alongPoint obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Field-less as well; read and write carry no data.
     */
    public static class backToLastNavi implements EntityType {

        public static backToLastNavi read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            backToLastNavi result = new backToLastNavi();
            return result;
        }

        public static ObjectNode write(backToLastNavi obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Carries its own optional source and target PoiLocation slots, separate from the outer
     * destination and origin slots. The class shares its name with the outer destination field,
     * and Java resolves the two by context.
     */
    public static class destination implements EntityType {

        private Optional<Slot<PoiLocation>> source = Optional.empty();

        private Optional<Slot<PoiLocation>> target = Optional.empty();

        public static destination read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            destination result = new destination();
            // Each key is read only when present, so a missing source or target leaves that slot
            // empty.
            if (reader.has("source")) {
                result.setSource(IntentUtils.readSlot(reader.get("source"), PoiLocation.class));
            }
            if (reader.has("target")) {
                result.setTarget(IntentUtils.readSlot(reader.get("target"), PoiLocation.class));
            }
            return result;
        }

        /**
         * No casts are needed because this class is not generic. Empty slots are skipped, so a
         * round trip keeps absent keys absent.
         */
        public static ObjectNode write(destination obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (obj.source.isPresent()) {
                result.set("source", IntentUtils.writeSlot(obj.source.get()));
            }
            if (obj.target.isPresent()) {
                result.set("target", IntentUtils.writeSlot(obj.target.get()));
            }
            return result;
        }

        public Optional<Slot<PoiLocation>> getSource() {
            return source;
        }

        public Optional<Slot<PoiLocation>> getTarget() {
            return target;
        }

        public destination setSource(Slot<PoiLocation> source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        public destination setTarget(Slot<PoiLocation> target) {
            this.target = Optional.ofNullable(target);
            return this;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class electricity implements EntityType {

        public static electricity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            electricity result = new electricity();
            return result;
        }

        public static ObjectNode write(electricity obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class guide implements EntityType {

        public static guide read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            guide result = new guide();
            return result;
        }

        public static ObjectNode write(guide obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Field-less, even though it shares its name with the outer origin slot.
     */
    public static class origin implements EntityType {

        public static origin read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            origin result = new origin();
            return result;
        }

        public static ObjectNode write(origin obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class originLocation implements EntityType {

        public static originLocation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            originLocation result = new originLocation();
            return result;
        }

        public static ObjectNode write(originLocation obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class overSpeed implements EntityType {

        public static overSpeed read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            overSpeed result = new overSpeed();
            return result;
        }

        public static ObjectNode write(overSpeed obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Its route key lands in the same object that NavigationV2.write starts from, and a present
     * outer route slot then replaces it.
     */
    public static class route implements EntityType {

        private Optional<Slot<Route>> route = Optional.empty();

        public static route read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            route result = new route();
            if (reader.has("route")) {
                result.setRoute(IntentUtils.readSlot(reader.get("route"), Route.class));
            }
            return result;
        }

        /**
         * The key is written only when present, matching read's has check.
         */
        public static ObjectNode write(route obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (obj.route.isPresent()) {
                result.set("route", IntentUtils.writeSlot(obj.route.get()));
            }
            return result;
        }

        public Optional<Slot<Route>> getRoute() {
            return route;
        }

        public route setRoute(Slot<Route> route) {
            this.route = Optional.ofNullable(route);
            return this;
        }
    }

    /**
     * Its name slot holds a PoiLocation rather than a string.
     */
    public static class routePoint implements EntityType {

        private Optional<Slot<PoiLocation>> name = Optional.empty();

        public static routePoint read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            routePoint result = new routePoint();
            if (reader.has("name")) {
                result.setName(IntentUtils.readSlot(reader.get("name"), PoiLocation.class));
            }
            return result;
        }

        public static ObjectNode write(routePoint obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (obj.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(obj.name.get()));
            }
            return result;
        }

        public Optional<Slot<PoiLocation>> getName() {
            return name;
        }

        public routePoint setName(Slot<PoiLocation> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class speed implements EntityType {

        public static speed read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            speed result = new speed();
            return result;
        }

        public static ObjectNode write(speed obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Field-less, like the other data-free entity types; read and write carry no data.
     */
    public static class vehicleViolation implements EntityType {

        public static vehicleViolation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            vehicleViolation result = new vehicleViolation();
            return result;
        }

        public static ObjectNode write(vehicleViolation obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }
}
