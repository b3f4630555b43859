/*
 * Models a media player intent entity whose only data is its entity type, and converts it to and
 * from Jackson JSON trees. The top-level read builds the entity type through
 * IntentUtils.readEntityType with the literal "MediaPlayer" and reads no slots, and write returns
 * the node that writeEntityType produces. Each of the ten nested EntityType classes pairs a static
 * read over a JsonNode with a static write to an ObjectNode. Five of them have no fields, while
 * fastForward, rewind, seek, repeat and resolution copy each slot whose key is present and write
 * only the slots that are set. PlayerResolution maps enum constants to and from their string
 * names.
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

public class MediaPlayer<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Hands entity_type to the base class. It is null when the no-argument constructor is used,
     * until setEntityType stores a value.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Constants pair an id with the string that find matches and write emits. For the last three,
     * the Java identifier needs a leading underscore because it cannot start with a digit, so the
     * name string, such as "720P", differs from the constant name _720P. Code that uses
     * Enum.name() or valueOf instead of getName or find sees the underscore form. Default is
     * marked with Jackson's JsonEnumDefaultValue, which Jackson applies to unknown input only when
     * that mapper feature is enabled.
     */
    public enum PlayerResolution {
        @JsonEnumDefaultValue
        Default(0, "Default"),
        StandardDefinition(1, "StandardDefinition"),
        HighDefinition(2, "HighDefinition"),
        UltraHighDefinition(3, "UltraHighDefinition"),
        BlueRay(4, "BlueRay"),
        _720P(5, "720P"),
        _1080P(6, "1080P"),
        _4K(7, "4K"),
        ;
        private int id;
        private String name;

        private PlayerResolution(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Neither find nor write in this file uses the id.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Does a case-sensitive linear scan, and any unmatched or null name falls back to the
         * first constant, Default. For example, find("1080P") returns _1080P, but find("_1080P")
         * and find("1080p") both return Default.
         */
        public static PlayerResolution find(String name) {
            for (PlayerResolution m : values()) {
                if (m.name.equals(name)) return m;
            }
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Delegates to find, so reading never fails on an unknown name; it yields Default instead.
         */
        public static PlayerResolution read(String name) {
            return find(name);
        }

        /**
         * Emits the name string, so write(_4K) is "4K". Since all eight names are distinct,
         * find(write(c)) returns c for every constant. A null argument throws
         * NullPointerException.
         */
        public static String write(PlayerResolution enu) {
            return enu.getName();
        }

    }

    /**
     * This is a marker type with no slots: read ignores r, and write adds no keys to the result of
     * objectMapper.createObjectNode(). clearHistory, fullScreen, skipEnd and skipStart have the same shape.
     */
    public static class ads implements EntityType {

        public static ads read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ads result = new ads();
            return result;
        }

        public static ObjectNode write(ads entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();


            return result;
        }

    }

    public static class clearHistory implements EntityType {

        public static clearHistory read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            clearHistory result = new clearHistory();
            return result;
        }

        public static ObjectNode write(clearHistory entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();


            return result;
        }

    }

    /**
     * Entity type with four independent optional slots: a numeric speed, a Miai.Duration, a
     * Miai.Fraction scale and a free-text position. rewind declares the same four keys with the
     * same slot types.
     */
    public static class fastForward implements EntityType {

        private Optional<Slot<Miai.Number>> speed = Optional.empty();

        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        private Optional<Slot<Miai.Fraction>> scale = Optional.empty();

        private Optional<Slot<String>> position = Optional.empty();

        /**
         * Each key is tested with has, so absent keys leave their slots empty and unrecognised
         * keys are ignored. A readSlot exception for any key aborts the read with no result. For
         * example, an object holding only speed and position yields those two slots present, with
         * duration and scale empty.
         */
        public static fastForward read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            fastForward result = new fastForward();
            if (r.has("speed")) {
                result.setSpeed(IntentUtils.readSlot(r.get("speed"), Miai.Number.class));
            }
            if (r.has("duration")) {
                result.setDuration(IntentUtils.readSlot(r.get("duration"), Miai.Duration.class));
            }
            if (r.has("scale")) {
                result.setScale(IntentUtils.readSlot(r.get("scale"), Miai.Fraction.class));
            }
            if (r.has("position")) {
                result.setPosition(IntentUtils.readSlot(r.get("position"), String.class));
            }

            return result;
        }

        /**
         * Adds a key only for a present slot, using the same key strings read tests, so an
         * instance with all four slots empty writes an empty object. Keys appear in the order of
         * the checks below.
         */
        public static ObjectNode write(fastForward entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (entity.speed.isPresent()) {
                result.set("speed", IntentUtils.writeSlot(entity.speed.get()));
            }
            if (entity.duration.isPresent()) {
                result.set("duration", IntentUtils.writeSlot(entity.duration.get()));
            }
            if (entity.scale.isPresent()) {
                result.set("scale", IntentUtils.writeSlot(entity.scale.get()));
            }
            if (entity.position.isPresent()) {
                result.set("position", IntentUtils.writeSlot(entity.position.get()));
            }

            return result;
        }

        public Optional<Slot<Miai.Duration>> getDuration() {
            return duration;
        }

        public Optional<Slot<String>> getPosition() {
            return position;
        }

        public Optional<Slot<Miai.Fraction>> getScale() {
            return scale;
        }

        public Optional<Slot<Miai.Number>> getSpeed() {
            return speed;
        }

        /**
         * Stores the slot through ofNullable and returns this, so setters can be chained, as in
         * new fastForward().setSpeed(s).setScale(f).
         */
        public fastForward setDuration(Slot<Miai.Duration> duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public fastForward setPosition(Slot<String> position) {
            this.position = Optional.ofNullable(position);
            return this;
        }

        public fastForward setScale(Slot<Miai.Fraction> scale) {
            this.scale = Optional.ofNullable(scale);
            return this;
        }

        public fastForward setSpeed(Slot<Miai.Number> speed) {
            this.speed = Optional.ofNullable(speed);
            return this;
        }

    }

    public static class fullScreen implements EntityType {

        public static fullScreen read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            fullScreen result = new fullScreen();
            return result;
        }

        public static ObjectNode write(fullScreen entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();


            return result;
        }

    }

    /**
     * Carries only an optional free-text position slot, and read and write share the key
     * "position".
     */
    public static class repeat implements EntityType {

        private Optional<Slot<String>> position = Optional.empty();

        public static repeat read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            repeat result = new repeat();
            if (r.has("position")) {
                result.setPosition(IntentUtils.readSlot(r.get("position"), String.class));
            }

            return result;
        }

        public static ObjectNode write(repeat entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            // An unset position writes an empty object.
            if (entity.position.isPresent()) {
                result.set("position", IntentUtils.writeSlot(entity.position.get()));
            }

            return result;
        }

        public Optional<Slot<String>> getPosition() {
            return position;
        }

        public repeat setPosition(Slot<String> position) {
            this.position = Optional.ofNullable(position);
            return this;
        }

    }

    /**
     * Its single slot, under the key "name", holds a PlayerResolution, the class passed to
     * readSlot for conversion.
     */
    public static class resolution implements EntityType {

        private Optional<Slot<PlayerResolution>> name = Optional.empty();

        public static resolution read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            resolution result = new resolution();
            if (r.has("name")) {
                result.setName(IntentUtils.readSlot(r.get("name"), PlayerResolution.class));
            }

            return result;
        }

        public static ObjectNode write(resolution entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            // name is written only when set, so an empty resolution writes an empty object.
            if (entity.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return result;
        }

        public Optional<Slot<PlayerResolution>> getName() {
            return name;
        }

        public resolution setName(Slot<PlayerResolution> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Mirrors fastForward field for field: speed, duration, scale and position, with identical key
     * strings and slot types in read and write.
     */
    public static class rewind implements EntityType {

        private Optional<Slot<Miai.Number>> speed = Optional.empty();

        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        private Optional<Slot<Miai.Fraction>> scale = Optional.empty();

        private Optional<Slot<String>> position = Optional.empty();

        /**
         * Uses the same presence-driven read as fastForward. Each of the four keys is checked on
         * its own, and any readSlot exception propagates out of read.
         */
        public static rewind read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            rewind result = new rewind();
            if (r.has("speed")) {
                result.setSpeed(IntentUtils.readSlot(r.get("speed"), Miai.Number.class));
            }
            if (r.has("duration")) {
                result.setDuration(IntentUtils.readSlot(r.get("duration"), Miai.Duration.class));
            }
            if (r.has("scale")) {
                result.setScale(IntentUtils.readSlot(r.get("scale"), Miai.Fraction.class));
            }
            if (r.has("position")) {
                result.setPosition(IntentUtils.readSlot(r.get("position"), String.class));
            }

            return result;
        }

        /**
         * Adds present slots only, in the order speed, duration, scale, position, which is the
         * order the keys appear in the ObjectNode.
         */
        public static ObjectNode write(rewind entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (entity.speed.isPresent()) {
                result.set("speed", IntentUtils.writeSlot(entity.speed.get()));
            }
            if (entity.duration.isPresent()) {
                result.set("duration", IntentUtils.writeSlot(entity.duration.get()));
            }
            if (entity.scale.isPresent()) {
                result.set("scale", IntentUtils.writeSlot(entity.scale.get()));
            }
            if (entity.position.isPresent()) {
                result.set("position", IntentUtils.writeSlot(entity.position.get()));
            }

            return result;
        }

        public Optional<Slot<Miai.Duration>> getDuration() {
            return duration;
        }

        public Optional<Slot<String>> getPosition() {
            return position;
        }

        public Optional<Slot<Miai.Fraction>> getScale() {
            return scale;
        }

        public Optional<Slot<Miai.Number>> getSpeed() {
            return speed;
        }

        public rewind setDuration(Slot<Miai.Duration> duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public rewind setPosition(Slot<String> position) {
            this.position = Optional.ofNullable(position);
            return this;
        }

        public rewind setScale(Slot<Miai.Fraction> scale) {
            this.scale = Optional.ofNullable(scale);
            return this;
        }

        public rewind setSpeed(Slot<Miai.Number> speed) {
            this.speed = Optional.ofNullable(speed);
            return this;
        }

    }

    /**
     * Holds only duration and scale, with no speed or position, so read never looks at those two
     * keys in r.
     */
    public static class seek implements EntityType {

        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        private Optional<Slot<Miai.Fraction>> scale = Optional.empty();

        public static seek read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            seek result = new seek();
            if (r.has("duration")) {
                result.setDuration(IntentUtils.readSlot(r.get("duration"), Miai.Duration.class));
            }
            if (r.has("scale")) {
                result.setScale(IntentUtils.readSlot(r.get("scale"), Miai.Fraction.class));
            }

            return result;
        }

        /**
         * With neither slot set, the result is an empty object.
         */
        public static ObjectNode write(seek entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (entity.duration.isPresent()) {
                result.set("duration", IntentUtils.writeSlot(entity.duration.get()));
            }
            if (entity.scale.isPresent()) {
                result.set("scale", IntentUtils.writeSlot(entity.scale.get()));
            }

            return result;
        }

        public Optional<Slot<Miai.Duration>> getDuration() {
            return duration;
        }

        public Optional<Slot<Miai.Fraction>> getScale() {
            return scale;
        }

        public seek setDuration(Slot<Miai.Duration> duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public seek setScale(Slot<Miai.Fraction> scale) {
            this.scale = Optional.ofNullable(scale);
            return this;
        }

    }

    public static class skipEnd implements EntityType {

        public static skipEnd read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            skipEnd result = new skipEnd();
            return result;
        }

        public static ObjectNode write(skipEnd entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();


            return result;
        }

    }

    public static class skipStart implements EntityType {

        public static skipStart read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            skipStart result = new skipStart();
            return result;
        }

        public static ObjectNode write(skipStart entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

            ObjectNode result = IntentUtils.objectMapper.createObjectNode();


            return result;
        }

    }

    /**
     * entity_type
     */
    @Required
    private T entity_type;

    /**
     * 实体构造函数
     */
    public MediaPlayer() {
    }

    /**
     * 实体构造函数
     *
     * @param entity_type entity_type
     */
    public MediaPlayer(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * 获取slot: entity_type
     *
     * @return entity_type
     */
    @Required
    public T getEntityType() {
        // Returns the same value that entity() hands to the base class, but through a public
        // method.
        return entity_type;
    }

    /**
     * 设置slot: entity_type
     *
     * @param entity_type entity_type
     * @return this
     */
    @Required
    public MediaPlayer setEntityType(T entity_type) {
        // Returns the raw MediaPlayer type, so a chained call drops T.
        this.entity_type = entity_type;
        return this;
    }

    /**
     * The only use of r here is the call to readEntityType, which also receives catShort
     * unchanged. Slot keys at this level are not examined.
     */
    public static MediaPlayer read(JsonNode r, Optional<String> catShort) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {

        MediaPlayer result = new MediaPlayer(IntentUtils.readEntityType(r, "MediaPlayer", catShort));

        return result;
    }

    public static JsonNode write(MediaPlayer entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {

        // The cast assumes writeEntityType returns an ObjectNode; otherwise it throws ClassCastException.
        // No further keys are added, so the output holds only what writeEntityType produced.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        return result;
    }

}
