/*
 * Models a robot intent whose payload is a single action entity, and converts it to and from
 * Jackson JSON trees. Robot.read passes the JSON and the optional string to
 * IntentUtils.readEntityType under the label "Robot", and Robot.write passes the held entity to
 * IntentUtils.writeEntityType. Each nested action class pairs a static read(JsonNode) with a
 * static write(value) that map JSON keys onto Slot fields, and each nested enum converts between
 * constants and wire names through find, read and write. Optional parameters are read only when
 * their key exists and written only when present, so absent keys stay absent across a round trip;
 * changeSteelMesh alone reads and writes its parameter without that check.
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
 * Holds one action entity of type T, which the IntentionEntity base reaches through entity(); the
 * second type argument is fixed to general.
 */
public class Robot<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Leaves entity_type null until setEntityType is called; write passes whatever the field holds
     * straight to IntentUtils.writeEntityType.
     */
    public Robot() {
    }

    /**
     * Wraps the entity that IntentUtils.readEntityType builds for the label "Robot", passing the
     * optional string through untouched. The result is the raw Robot type, so callers cast
     * getEntityType() to the concrete action class they expect. Reflection and Jackson exceptions
     * from the helper propagate unchanged.
     */
    public static Robot read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new Robot<>(IntentUtils.readEntityType(reader, "Robot", optional));
    }

    /**
     * Serialises only the wrapped entity and nothing at Robot level. The helper's JsonNode result
     * is cast to ObjectNode, so a result that is not an object node raises ClassCastException
     * here.
     */
    public static JsonNode write(Robot robot) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(robot.entity_type);
    }

    /**
     * Hook for the IntentionEntity base class; returns the same field as getEntityType.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    public @Required
    T getEntityType() {
        return entity_type;
    }

    /**
     * Returns this so construction can be chained, e.g. new Robot<>().setEntityType(new
     * Robot.walk()).
     */
    public @Required
    Robot setEntityType(final T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * The constructor used by read; it stores the entity as given, null included.
     */
    public Robot(final T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Jump action with one optional JumpWays slot under the JSON key "ways".
     */
    public static class jump implements EntityType {

        /**
         * Starts as Optional.empty(), so write leaves out "ways" until a slot is set or read.
         */
        private Optional<Slot<JumpWays>> ways = Optional.empty();

        public Optional<Slot<JumpWays>> getWays() {
            return ways;
        }

        /**
         * Wraps the argument with Optional.ofNullable, so callers pass a bare Slot and getWays
         * hands it back wrapped; returns this for chaining.
         */
        public jump setWays(final Slot<JumpWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        /**
         * Reads "ways" only when the key exists. Jackson's has also reports true for an explicit
         * JSON null, so {"ways": null} still reaches IntentUtils.readSlot. Other keys in the
         * object are ignored.
         */
        public static jump read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            jump obj = new jump();
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), JumpWays.class));
            }
            return obj;
        }

        /**
         * Mirror of read: an empty jump yields {}, and a set slot yields {"ways": ...} with the
         * value rendered by IntentUtils.writeSlot.
         */
        public static ObjectNode write(jump value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            return obj;
        }
    }

    /**
     * Wire values for the jump style. id is a zero-based code that follows declaration order, and
     * name is the JSON string.
     */
    public enum JumpWays {

        @JsonEnumDefaultValue Forward(0, "forward"),
        InPlace(1, "inPlace"),
        Normal(2, "normal"),;

        private int id;
        private String name;

        JumpWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive scan by wire name. find("inPlace") returns InPlace, while
         * find("InPlace") or find(null) matches nothing and falls back to values()[0], which is
         * Forward. The null branch is reached only by an enum with no constants, and this one has
         * three, so find never returns null here.
         */
        public static JumpWays find(final String name) {
            for (final JumpWays value : JumpWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return JumpWays.values().length > 0 ? JumpWays.values()[0] : null;
        }

        /**
         * Alias of find, giving the enum the same read/write pair as the action classes.
         */
        public static JumpWays read(final String name) {
            return find(name);
        }

        /**
         * Emits the wire name, not the Java constant name: write(InPlace) yields "inPlace". A null
         * argument throws NullPointerException.
         */
        public static String write(final JumpWays value) {
            return value.getName();
        }

        /**
         * find, read and write never consult the numeric code; they match by name only.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Action with no parameters: read ignores the reader entirely and write returns a fresh empty
     * object {}.
     */
    public static class highFive implements EntityType {

        public static highFive read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new highFive();
        }

        public static ObjectNode write(highFive value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Turn action with one optional WhichDirec slot under the key "direction"; walk uses the same
     * direction enum.
     */
    public static class turnDirection implements EntityType {

        private Optional<Slot<WhichDirec>> direction = Optional.empty();

        public Optional<Slot<WhichDirec>> getDirection() {
            return direction;
        }

        public turnDirection setDirection(final Slot<WhichDirec> direction) {
            this.direction = Optional.ofNullable(direction);
            return this;
        }

        /**
         * A missing "direction" key leaves the field empty, so writing the result gives {} again.
         */
        public static turnDirection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            turnDirection obj = new turnDirection();
            if (reader.has("direction")) {
                obj.setDirection(IntentUtils.readSlot(reader.get("direction"), WhichDirec.class));
            }
            return obj;
        }

        /**
         * Adds "direction" only when a slot is present; key names here must match the ones read
         * uses or values are lost on the way back.
         */
        public static ObjectNode write(turnDirection value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.direction.isPresent()) {
                obj.set("direction", IntentUtils.writeSlot(value.direction.get()));
            }
            return obj;
        }
    }

    /**
     * Parameterless action; reading any JSON, even one with keys, produces an empty touch.
     */
    public static class touch implements EntityType {

        public static touch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new touch();
        }

        public static ObjectNode write(touch value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Parameterless action serialised as {} and rebuilt without looking at the reader.
     */
    public static class goDie implements EntityType {

        public static goDie read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new goDie();
        }

        public static ObjectNode write(goDie value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Dance action with an optional DanceWays slot under "ways", the same key that jump, sit, bow
     * and stand use for their own enums.
     */
    public static class dance implements EntityType {

        private Optional<Slot<DanceWays>> ways = Optional.empty();

        public Optional<Slot<DanceWays>> getWays() {
            return ways;
        }

        public dance setWays(final Slot<DanceWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        /**
         * The class passed to readSlot selects the enum, so the same "ways" key decodes to
         * DanceWays here and to JumpWays in jump.
         */
        public static dance read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dance obj = new dance();
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), DanceWays.class));
            }
            return obj;
        }

        public static ObjectNode write(dance value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            return obj;
        }
    }

    /**
     * Unlike most enums here, the wire names are capitalised exactly like the constants, e.g.
     * "Ballet".
     */
    public enum DanceWays {

        @JsonEnumDefaultValue Default(0, "Default"),
        Ballet(1, "Ballet"),
        Skywalk(2, "Skywalk"),;

        private int id;
        private String name;

        DanceWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Matching is exact, so find("ballet") misses "Ballet" and returns Default, the first
         * constant.
         */
        public static DanceWays find(final String name) {
            for (final DanceWays value : DanceWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return DanceWays.values().length > 0 ? DanceWays.values()[0] : null;
        }

        public static DanceWays read(final String name) {
            return find(name);
        }

        /**
         * write(Skywalk) yields "Skywalk", which find maps back to Skywalk.
         */
        public static String write(final DanceWays value) {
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
     * Sit action with an optional SitWays slot under "ways".
     */
    public static class sit implements EntityType {

        private Optional<Slot<SitWays>> ways = Optional.empty();

        public Optional<Slot<SitWays>> getWays() {
            return ways;
        }

        public sit setWays(final Slot<SitWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        /**
         * With no "ways" key the sit keeps an empty field rather than a default SitWays value; the
         * fallback in SitWays.find applies only to names that are present.
         */
        public static sit read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            sit obj = new sit();
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), SitWays.class));
            }
            return obj;
        }

        public static ObjectNode write(sit value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            return obj;
        }
    }

    /**
     * Two sitting styles, with ids 0 and 1 in declaration order.
     */
    public enum SitWays {

        @JsonEnumDefaultValue BowBehindBody(0, "bowBehindBody"),
        Normal(1, "normal"),;

        private int id;
        private String name;

        SitWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * find("normal") returns Normal, but find("Normal") falls back to BowBehindBody because
         * comparison is case-sensitive.
         */
        public static SitWays find(final String name) {
            for (final SitWays value : SitWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return SitWays.values().length > 0 ? SitWays.values()[0] : null;
        }

        public static SitWays read(final String name) {
            return find(name);
        }

        public static String write(final SitWays value) {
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
     * Handshake action whose optional "times" slot carries an Integer count.
     */
    public static class shakeHand implements EntityType {

        private Optional<Slot<Integer>> times = Optional.empty();

        public Optional<Slot<Integer>> getTimes() {
            return times;
        }

        public shakeHand setTimes(final Slot<Integer> times) {
            this.times = Optional.ofNullable(times);
            return this;
        }

        /**
         * No range check happens here; a zero or negative count is kept exactly as readSlot
         * returns it.
         */
        public static shakeHand read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            shakeHand obj = new shakeHand();
            if (reader.has("times")) {
                obj.setTimes(IntentUtils.readSlot(reader.get("times"), Integer.class));
            }
            return obj;
        }

        /**
         * Emits {"times": ...} only for a present slot, otherwise {}.
         */
        public static ObjectNode write(shakeHand value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.times.isPresent()) {
                obj.set("times", IntentUtils.writeSlot(value.times.get()));
            }
            return obj;
        }
    }

    /**
     * Parameterless half-squat action; serialises to {}.
     */
    public static class halfSquat implements EntityType {

        public static halfSquat read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new halfSquat();
        }

        public static ObjectNode write(halfSquat value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Walk action with three independent optional slots: style under "ways", direction under
     * "direction" and an Integer count under "step".
     */
    public static class walk implements EntityType {

        /**
         * Each of the three fields starts empty and is filled on its own, so any subset of keys
         * may appear.
         */
        private Optional<Slot<WalkWays>> ways = Optional.empty();

        private Optional<Slot<WhichDirec>> direction = Optional.empty();

        private Optional<Slot<Integer>> step = Optional.empty();

        public Optional<Slot<WalkWays>> getWays() {
            return ways;
        }

        public walk setWays(final Slot<WalkWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        public Optional<Slot<WhichDirec>> getDirection() {
            return direction;
        }

        public walk setDirection(final Slot<WhichDirec> direction) {
            this.direction = Optional.ofNullable(direction);
            return this;
        }

        public Optional<Slot<Integer>> getStep() {
            return step;
        }

        public walk setStep(final Slot<Integer> step) {
            this.step = Optional.ofNullable(step);
            return this;
        }

        /**
         * Each key is checked separately, e.g. {"step": ...} alone yields a walk whose ways and
         * direction stay empty.
         */
        public static walk read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            walk obj = new walk();
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), WalkWays.class));
            }
            if (reader.has("direction")) {
                obj.setDirection(IntentUtils.readSlot(reader.get("direction"), WhichDirec.class));
            }
            if (reader.has("step")) {
                obj.setStep(IntentUtils.readSlot(reader.get("step"), Integer.class));
            }
            return obj;
        }

        /**
         * Keys are added in the order ways, direction, step; Jackson's ObjectNode keeps insertion
         * order, so the output follows this order whatever order the input had.
         */
        public static ObjectNode write(walk value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            if (value.direction.isPresent()) {
                obj.set("direction", IntentUtils.writeSlot(value.direction.get()));
            }
            if (value.step.isPresent()) {
                obj.set("step", IntentUtils.writeSlot(value.step.get()));
            }
            return obj;
        }
    }

    /**
     * Five walking styles with ids 0 to 4 in declaration order.
     */
    public enum WalkWays {

        @JsonEnumDefaultValue DownWalking(0, "downWalking"),
        OneLegFastWalk(1, "oneLegFastWalk"),
        BodyTwisting(2, "bodyTwisting"),
        Lightly(3, "lightly"),
        Follow(4, "follow"),;

        private int id;
        private String name;

        WalkWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * find("follow") returns Follow; an unknown name such as "run" falls back to DownWalking.
         */
        public static WalkWays find(final String name) {
            for (final WalkWays value : WalkWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return WalkWays.values().length > 0 ? WalkWays.values()[0] : null;
        }

        public static WalkWays read(final String name) {
            return find(name);
        }

        public static String write(final WalkWays value) {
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
     * Four directions, shared by turnDirection and walk.
     */
    public enum WhichDirec {

        @JsonEnumDefaultValue Forward(0, "forward"),
        Left(1, "left"),
        Right(2, "right"),
        Backward(3, "backward"),;

        private int id;
        private String name;

        WhichDirec(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Only exact names match: find("backward") returns Backward, whereas find("back") falls
         * back to Forward.
         */
        public static WhichDirec find(final String name) {
            for (final WhichDirec value : WhichDirec.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return WhichDirec.values().length > 0 ? WhichDirec.values()[0] : null;
        }

        public static WhichDirec read(final String name) {
            return find(name);
        }

        /**
         * write(Left) yields "left", the string find expects.
         */
        public static String write(final WhichDirec value) {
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
     * Bow action with an optional BowWays slot under "ways".
     */
    public static class bow implements EntityType {

        private Optional<Slot<BowWays>> ways = Optional.empty();

        public Optional<Slot<BowWays>> getWays() {
            return ways;
        }

        public bow setWays(final Slot<BowWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        /**
         * Reads "ways" through readSlot with BowWays.class when the key exists, and otherwise
         * leaves the field empty.
         */
        public static bow read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            bow obj = new bow();
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), BowWays.class));
            }
            return obj;
        }

        public static ObjectNode write(bow value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            return obj;
        }
    }

    /**
     * Two bow styles; the wire name "newyear" is all lowercase.
     */
    public enum BowWays {

        @JsonEnumDefaultValue Forward(0, "forward"),
        Newyear(1, "newyear"),;

        private int id;
        private String name;

        BowWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * find("newYear") does not match "newyear" and falls back to Forward.
         */
        public static BowWays find(final String name) {
            for (final BowWays value : BowWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return BowWays.values().length > 0 ? BowWays.values()[0] : null;
        }

        public static BowWays read(final String name) {
            return find(name);
        }

        public static String write(final BowWays value) {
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
     * Stand action with an optional StandWays slot under "ways"; standUp is a separate,
     * parameterless action.
     */
    public static class stand implements EntityType {

        private Optional<Slot<StandWays>> ways = Optional.empty();

        public Optional<Slot<StandWays>> getWays() {
            return ways;
        }

        public stand setWays(final Slot<StandWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        /**
         * A stand read from {} has no style, which is distinct from an explicit StayStill slot.
         */
        public static stand read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            stand obj = new stand();
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), StandWays.class));
            }
            return obj;
        }

        public static ObjectNode write(stand value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            return obj;
        }
    }

    /**
     * Four standing styles; StayStill, declared first, is both the Jackson default and find's
     * fallback.
     */
    public enum StandWays {

        @JsonEnumDefaultValue StayStill(0, "stayStill"),
        RaiseOneLeg(1, "raiseOneLeg"),
        OnFeet(2, "onFeet"),
        Welcome(3, "welcome"),;

        private int id;
        private String name;

        StandWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * find("welcome") returns Welcome; find("wave") returns StayStill.
         */
        public static StandWays find(final String name) {
            for (final StandWays value : StandWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return StandWays.values().length > 0 ? StandWays.values()[0] : null;
        }

        public static StandWays read(final String name) {
            return find(name);
        }

        public static String write(final StandWays value) {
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
     * Parameterless stand-up action, separate from stand and its ways slot.
     */
    public static class standUp implements EntityType {

        public static standUp read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new standUp();
        }

        public static ObjectNode write(standUp value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Action carrying an optional NickName slot under the JSON key "name".
     */
    public static class robotName implements EntityType {

        /**
         * This name is a Slot<NickName>, not the enum's own name string.
         */
        private Optional<Slot<NickName>> name = Optional.empty();

        public Optional<Slot<NickName>> getName() {
            return name;
        }

        public robotName setName(final Slot<NickName> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * Reads the "name" key through readSlot with NickName.class.
         */
        public static robotName read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            robotName obj = new robotName();
            if (reader.has("name")) {
                obj.setName(IntentUtils.readSlot(reader.get("name"), NickName.class));
            }
            return obj;
        }

        public static ObjectNode write(robotName value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.name.isPresent()) {
                obj.set("name", IntentUtils.writeSlot(value.name.get()));
            }
            return obj;
        }
    }

    /**
     * Single-constant enum, so the fallback and an exact match coincide.
     */
    public enum NickName {

        @JsonEnumDefaultValue Doubao(0, "doubao"),;

        private int id;
        private String name;

        NickName(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * With only Doubao declared, find returns Doubao for every input, matched or not.
         */
        public static NickName find(final String name) {
            for (final NickName value : NickName.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return NickName.values().length > 0 ? NickName.values()[0] : null;
        }

        public static NickName read(final String name) {
            return find(name);
        }

        public static String write(final NickName value) {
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
     * Roll action with an optional Integer "times" slot and an optional RollWays "ways" slot.
     */
    public static class roll implements EntityType {

        private Optional<Slot<Integer>> times = Optional.empty();

        private Optional<Slot<RollWays>> ways = Optional.empty();

        public Optional<Slot<Integer>> getTimes() {
            return times;
        }

        public roll setTimes(final Slot<Integer> times) {
            this.times = Optional.ofNullable(times);
            return this;
        }

        public Optional<Slot<RollWays>> getWays() {
            return ways;
        }

        public roll setWays(final Slot<RollWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        /**
         * The two keys are independent; {"times": ...} alone leaves ways empty.
         */
        public static roll read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            roll obj = new roll();
            if (reader.has("times")) {
                obj.setTimes(IntentUtils.readSlot(reader.get("times"), Integer.class));
            }
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), RollWays.class));
            }
            return obj;
        }

        /**
         * Writes times before ways when both are present.
         */
        public static ObjectNode write(roll value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.times.isPresent()) {
                obj.set("times", IntentUtils.writeSlot(value.times.get()));
            }
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            return obj;
        }
    }

    /**
     * Single-constant enum; every lookup yields BackSomersault.
     */
    public enum RollWays {

        @JsonEnumDefaultValue BackSomersault(0, "backSomersault"),;

        private int id;
        private String name;

        RollWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Because the fallback is values()[0], find("frontSomersault") also returns
         * BackSomersault.
         */
        public static RollWays find(final String name) {
            for (final RollWays value : RollWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return RollWays.values().length > 0 ? RollWays.values()[0] : null;
        }

        public static RollWays read(final String name) {
            return find(name);
        }

        public static String write(final RollWays value) {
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
     * Parameterless sleep action; write returns {}.
     */
    public static class goSleep implements EntityType {

        public static goSleep read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new goSleep();
        }

        public static ObjectNode write(goSleep value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Parameterless nod action; read builds a new nod without touching the reader.
     */
    public static class nod implements EntityType {

        public static nod read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new nod();
        }

        public static ObjectNode write(nod value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Circling action with an optional Integer "times" slot and an optional GoRoundWays "ways"
     * slot.
     */
    public static class goRound implements EntityType {

        private Optional<Slot<Integer>> times = Optional.empty();

        private Optional<Slot<GoRoundWays>> ways = Optional.empty();

        public Optional<Slot<Integer>> getTimes() {
            return times;
        }

        public goRound setTimes(final Slot<Integer> times) {
            this.times = Optional.ofNullable(times);
            return this;
        }

        public Optional<Slot<GoRoundWays>> getWays() {
            return ways;
        }

        public goRound setWays(final Slot<GoRoundWays> ways) {
            this.ways = Optional.ofNullable(ways);
            return this;
        }

        /**
         * Keys are read independently, as in roll, so either may be absent.
         */
        public static goRound read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            goRound obj = new goRound();
            if (reader.has("times")) {
                obj.setTimes(IntentUtils.readSlot(reader.get("times"), Integer.class));
            }
            if (reader.has("ways")) {
                obj.setWays(IntentUtils.readSlot(reader.get("ways"), GoRoundWays.class));
            }
            return obj;
        }

        /**
         * Writes times before ways, each only when present.
         */
        public static ObjectNode write(goRound value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.times.isPresent()) {
                obj.set("times", IntentUtils.writeSlot(value.times.get()));
            }
            if (value.ways.isPresent()) {
                obj.set("ways", IntentUtils.writeSlot(value.ways.get()));
            }
            return obj;
        }
    }

    /**
     * Single-constant enum, distinct from JumpWays even though both have an InPlace constant named
     * "inPlace".
     */
    public enum GoRoundWays {

        @JsonEnumDefaultValue InPlace(0, "inPlace"),;

        private int id;
        private String name;

        GoRoundWays(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * With one constant, find returns InPlace for every input.
         */
        public static GoRoundWays find(final String name) {
            for (final GoRoundWays value : GoRoundWays.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return GoRoundWays.values().length > 0 ? GoRoundWays.values()[0] : null;
        }

        public static GoRoundWays read(final String name) {
            return find(name);
        }

        public static String write(final GoRoundWays value) {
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
     * Action with only an optional Integer "step" slot; unlike walk it carries no direction or
     * style.
     */
    public static class back implements EntityType {

        private Optional<Slot<Integer>> step = Optional.empty();

        public Optional<Slot<Integer>> getStep() {
            return step;
        }

        public back setStep(final Slot<Integer> step) {
            this.step = Optional.ofNullable(step);
            return this;
        }

        /**
         * A missing "step" key leaves the field empty, and write then emits {}.
         */
        public static back read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            back obj = new back();
            if (reader.has("step")) {
                obj.setStep(IntentUtils.readSlot(reader.get("step"), Integer.class));
            }
            return obj;
        }

        public static ObjectNode write(back value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.step.isPresent()) {
                obj.set("step", IntentUtils.writeSlot(value.step.get()));
            }
            return obj;
        }
    }

    /**
     * Steel-mesh task whose single parameter is required and is read and written without any
     * presence check.
     */
    public static class changeSteelMesh implements EntityType {

        /**
         * Holds the slot directly rather than wrapped in Optional; it is null until set.
         */
        @Required
        private Slot<SteelMeshActions> actions;

        /**
         * Used by read, which fills actions immediately afterwards.
         */
        public changeSteelMesh() {
        }

        public changeSteelMesh(final Slot<SteelMeshActions> actions) {
            this.actions = actions;
        }

        public @Required
        Slot<SteelMeshActions> getActions() {
            return actions;
        }

        public @Required
        changeSteelMesh setActions(final Slot<SteelMeshActions> actions) {
            this.actions = actions;
            return this;
        }

        /**
         * There is no has check: if "actions" is absent, Jackson's get returns null and that null
         * goes straight to IntentUtils.readSlot.
         */
        public static changeSteelMesh read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            changeSteelMesh obj = new changeSteelMesh();
            obj.setActions(IntentUtils.readSlot(reader.get("actions"), SteelMeshActions.class));
            return obj;
        }

        /**
         * Sets "actions" on every call, passing whatever the field holds, null included, to
         * IntentUtils.writeSlot.
         */
        public static ObjectNode write(changeSteelMesh value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            obj.set("actions", IntentUtils.writeSlot(value.actions));
            return obj;
        }
    }

    /**
     * Sixteen task steps with ids 0 to 15 in declaration order; wire names equal the constant
     * names, capitalisation included.
     */
    public enum SteelMeshActions {

        @JsonEnumDefaultValue EndToEnd(0, "EndToEnd"),
        NavigateToSMT(1, "NavigateToSMT"),
        IdentifySMT(2, "IdentifySMT"),
        AdjustPosition(3, "AdjustPosition"),
        OpenHatch(4, "OpenHatch"),
        IdentifySteelMesh(5, "IdentifySteelMesh"),
        PickUpSteelMesh(6, "PickUpSteelMesh"),
        PullSteelMesh(7, "PullSteelMesh"),
        RecognizeQRcode(8, "RecognizeQRcode"),
        AlignmentSteelMesh(9, "AlignmentSteelMesh"),
        PushSteelMesh(10, "PushSteelMesh"),
        CloseHatch(11, "CloseHatch"),
        IdentifyPlacementRack(12, "IdentifyPlacementRack"),
        NavigateToPlacementRack(13, "NavigateToPlacementRack"),
        PutDownSteelMesh(14, "PutDownSteelMesh"),
        NavigateToSteelMeshCollectionSite(15, "NavigateToSteelMeshCollectionSite"),;

        private int id;
        private String name;

        SteelMeshActions(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Matching is case-sensitive, so find("recognizeQRcode") misses "RecognizeQRcode" and
         * returns EndToEnd.
         */
        public static SteelMeshActions find(final String name) {
            for (final SteelMeshActions value : SteelMeshActions.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return SteelMeshActions.values().length > 0 ? SteelMeshActions.values()[0] : null;
        }

        public static SteelMeshActions read(final String name) {
            return find(name);
        }

        /**
         * write(PushSteelMesh) yields "PushSteelMesh", identical to the constant name.
         */
        public static String write(final SteelMeshActions value) {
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
     * Parameterless hand-change action; serialises to {}.
     */
    public static class changeHand implements EntityType {

        public static changeHand read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new changeHand();
        }

        public static ObjectNode write(changeHand value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Wag action whose optional slot, field and JSON key all use the capitalised spelling
     * "WagPart", unlike the lowercase keys elsewhere.
     */
    public static class wag implements EntityType {

        /**
         * The field shares its name with the enum type; the Slot<WagPart> type argument still
         * refers to the enum.
         */
        private Optional<Slot<WagPart>> WagPart = Optional.empty();

        public Optional<Slot<WagPart>> getWagPart() {
            return WagPart;
        }

        public wag setWagPart(final Slot<WagPart> WagPart) {
            this.WagPart = Optional.ofNullable(WagPart);
            return this;
        }

        /**
         * The key must stay "WagPart" with a capital W for existing JSON to round-trip through
         * read and write.
         */
        public static wag read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            wag obj = new wag();
            if (reader.has("WagPart")) {
                // In this static method, WagPart.class is a class literal and so names the enum
                // type, not the instance field of the same name.
                obj.setWagPart(IntentUtils.readSlot(reader.get("WagPart"), WagPart.class));
            }
            return obj;
        }

        public static ObjectNode write(wag value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.WagPart.isPresent()) {
                obj.set("WagPart", IntentUtils.writeSlot(value.WagPart.get()));
            }
            return obj;
        }
    }

    /**
     * Two wag targets, head and tail, with lowercase wire names.
     */
    public enum WagPart {

        @JsonEnumDefaultValue Head(0, "head"),
        Tail(1, "tail"),;

        private int id;
        private String name;

        WagPart(final int id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * find("tail") returns Tail; find("Tail") falls back to Head.
         */
        public static WagPart find(final String name) {
            for (final WagPart value : WagPart.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return WagPart.values().length > 0 ? WagPart.values()[0] : null;
        }

        public static WagPart read(final String name) {
            return find(name);
        }

        public static String write(final WagPart value) {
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
     * Parameterless lying-down action; serialises to {}.
     */
    public static class lyingDown implements EntityType {

        public static lyingDown read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new lyingDown();
        }

        public static ObjectNode write(lyingDown value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Parameterless reset action; read builds a new instance whatever the input holds.
     */
    public static class reset implements EntityType {

        public static reset read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new reset();
        }

        public static ObjectNode write(reset value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Task action with two optional free-form String slots, "name" and "code"; no enum lookup
     * applies, so any text is kept.
     */
    public static class doTask implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        private Optional<Slot<String>> code = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public doTask setName(final Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public Optional<Slot<String>> getCode() {
            return code;
        }

        public doTask setCode(final Slot<String> code) {
            this.code = Optional.ofNullable(code);
            return this;
        }

        /**
         * Each key is read independently through readSlot with String.class, so a task may carry
         * only a name, only a code, both or neither.
         */
        public static doTask read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            doTask obj = new doTask();
            if (reader.has("name")) {
                obj.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            if (reader.has("code")) {
                obj.setCode(IntentUtils.readSlot(reader.get("code"), String.class));
            }
            return obj;
        }

        /**
         * Writes name before code, leaving out whichever is empty.
         */
        public static ObjectNode write(doTask value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (value.name.isPresent()) {
                obj.set("name", IntentUtils.writeSlot(value.name.get()));
            }
            if (value.code.isPresent()) {
                obj.set("code", IntentUtils.writeSlot(value.code.get()));
            }
            return obj;
        }
    }

    /**
     * Parameterless come action; read ignores the reader and write returns {}.
     */
    public static class come implements EntityType {

        public static come read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new come();
        }

        public static ObjectNode write(come value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
