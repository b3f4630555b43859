/*
 * Models the Constellation intent: a wrapper holding one required entity-type object, documented
 * as fortune, byDesc, luckyThing, matching or attribute, plus an optional top-level name slot.
 * Static read first asks IntentUtils.readEntityType, tagged "Constellation", for the entity type,
 * then reads name only if the node has that key. Static write starts from the ObjectNode returned
 * for the entity type and sets name onto it when present. Each nested entity type maps its own
 * slots with a static read/write pair. The four enums convert slot values to and from name strings
 * and fall back to their first constant on an unknown name.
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

public class Constellation<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Top-level name, distinct from byDesc's own required name slot; it starts empty, so write
     * omits it unless setName or read supplied one.
     */
    private Optional<Slot<String>> name = Optional.empty();
    /**
     * Required, but null after the no-argument constructor until setEntityType runs; write passes
     * it straight to writeEntityType without a check.
     */
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    /**
     * @param entity_type required {@link com.xiaomi.ai.api.intent.domain.Constellation.fortune}
     *                    {@link com.xiaomi.ai.api.intent.domain.Constellation.byDesc}
     *                    {@link com.xiaomi.ai.api.intent.domain.Constellation.luckyThing}
     *                    {@link com.xiaomi.ai.api.intent.domain.Constellation.matching}
     *                    {@link com.xiaomi.ai.api.intent.domain.Constellation.attribute}
     */
    @Required
    public Constellation setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * @param name optional
     */
    public Constellation setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Constellation(T entity_type) {
        this.entity_type = entity_type;
    }

    public Constellation() {
    }

    public static Constellation read(JsonNode intentNode, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is read first because the constructor needs it; the optional name is
        // layered on afterwards.
        Constellation<EntityType> this_ = new Constellation<>(
                IntentUtils.<EntityType>readEntityType(intentNode, "Constellation", intentName));

        // Guarded by has, so a node without name leaves the field at Optional.empty() and it
        // round-trips as absent.
        if (intentNode.has("name")) {
            this_.setName(IntentUtils.<String>readSlot(intentNode.get("name"), String.class));
        }

        return this_;
    }

    public static JsonNode write(Constellation this_)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Name is added to the node built for the entity type rather than to a fresh one, so this
        // cast must hold for node.set to be callable. Because this_ is the raw Constellation, its
        // fields have erased types; name.get() is therefore typed Object, which is why the raw
        // Slot cast is needed.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(this_.entity_type);
        if (this_.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) this_.name.get()));
        }
        return node;
    }

    @Override
    protected T __1() {
        // Supplies the stored entity type to the IntentionEntity base, the same object
        // getEntityType returns.
        return entity_type;
    }

    /**
     * 匹配的星座 to match entityType: matching
     */
    public static class matching implements EntityType{
        /**
         * matching carries no slots: read never looks at its input node, and write always produces
         * {}.
         */
        public matching() {
        }

        public static matching read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            matching this_ = new matching();

            return this_;
        }

        public static ObjectNode write(matching this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }
    /**
     * 幸运物 to match entityType: luckyThing
     */
    public static class luckyThing implements EntityType{
        /**
         * Optional date slot; it stays empty unless setDate or read supplies it.
         */
        private Optional<Slot<Miai.Date>> date = Optional.empty();
        @Required
        private Slot<LuckyType> type;

        public Optional<Slot<Miai.Date>> getDate() {
            return date;
        }

        @Required
        public Slot<LuckyType> getType() {
            return type;
        }

        /**
         * @param date optional <b>{@link com.xiaomi.ai.api.intent.slots.Miai.Date Miai.Date}</b>
         */
        public luckyThing setDate(Slot<Miai.Date> date) {
            this.date = Optional.ofNullable(date);
            return this;
        }

        /**
         * @param type required {@link com.xiaomi.ai.api.intent.domain.Constellation.LuckyType}
         */
        @Required
        public luckyThing setType(Slot<LuckyType> type) {
            this.type = type;
            return this;
        }

        public luckyThing(Slot<LuckyType> type) {
            this.type = type;
        }

        public luckyThing() {
        }

        public static luckyThing read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            luckyThing this_ = new luckyThing();
            // type is read without a has check; Jackson's get returns null for a missing key, so
            // that null reaches readSlot. Input is therefore expected to always contain type,
            // while date is treated as optional.
            this_.setType(IntentUtils.<LuckyType>readSlot(entityType.get("type"), LuckyType.class));
            if (entityType.has("date")) {
                this_.setDate(IntentUtils.<Miai.Date>readSlot(entityType.get("date"), Miai.Date.class));
            }

            return this_;
        }

        public static ObjectNode write(luckyThing this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // Written without a presence check, so type must already be set through the
            // constructor, setType or read before write is called.
            node.set("type", IntentUtils.<LuckyType>writeSlot(this_.type));
            if (this_.date.isPresent()) {
                node.set("date", IntentUtils.<Miai.Date>writeSlot(this_.date.get()));
            }
            return node;
        }
    }
    /**
     * 运势 to match entityType: fortune
     */
    public static class fortune implements EntityType{
        private Optional<Slot<Miai.Date>> date = Optional.empty();
        @Required
        private Slot<FortuneType> type;
        @Required
        private Slot<TimeUnit> time_unit;

        public Optional<Slot<Miai.Date>> getDate() {
            return date;
        }

        @Required
        public Slot<TimeUnit> getTimeUnit() {
            return time_unit;
        }

        @Required
        public Slot<FortuneType> getType() {
            return type;
        }

        /**
         * @param date optional <b>{@link com.xiaomi.ai.api.intent.slots.Miai.Date Miai.Date}</b>
         */
        public fortune setDate(Slot<Miai.Date> date) {
            this.date = Optional.ofNullable(date);
            return this;
        }

        /**
         * @param time_unit required <b>{@link com.xiaomi.ai.api.intent.domain.Constellation.TimeUnit}</b>
         */
        @Required
        public fortune setTimeUnit(Slot<TimeUnit> time_unit) {
            this.time_unit = time_unit;
            return this;
        }

        /**
         * @param type required <b>{@link com.xiaomi.ai.api.intent.domain.Constellation.FortuneType}</b>
         */
        @Required
        public fortune setType(Slot<FortuneType> type) {
            this.type = type;
            return this;
        }

        public fortune(Slot<FortuneType> type, Slot<TimeUnit> time_unit) {
            this.type = type;
            this.time_unit = time_unit;
        }

        public fortune() {
        }

        public static fortune read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            fortune this_ = new fortune();
            // type and time_unit are both read unconditionally, in this order, so input is
            // expected to contain both keys; only date is guarded by has.
            this_.setType(IntentUtils.<FortuneType>readSlot(entityType.get("type"), FortuneType.class));
            this_.setTimeUnit(IntentUtils.<TimeUnit>readSlot(entityType.get("time_unit"), TimeUnit.class));
            if (entityType.has("date")) {
                this_.setDate(IntentUtils.<Miai.Date>readSlot(entityType.get("date"), Miai.Date.class));
            }

            return this_;
        }

        public static ObjectNode write(fortune this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("type", IntentUtils.<FortuneType>writeSlot(this_.type));
            // The JSON key is the snake_case time_unit on both the read and write sides; renaming
            // it on one side alone would break round-tripping.
            node.set("time_unit", IntentUtils.<TimeUnit>writeSlot(this_.time_unit));
            // Absent date is omitted, so a fortune with only its two required slots writes a
            // two-key object.
            if (this_.date.isPresent()) {
                node.set("date", IntentUtils.<Miai.Date>writeSlot(this_.date.get()));
            }
            return node;
        }
    }
    /**
     * 口述星座 to match entityType: byDesc
     */
    public static class byDesc implements EntityType{
        @Required
        private Slot<String> name;

        @Required
        public Slot<String> getName() {
            return name;
        }

        /**
         * @param name required
         */
        @Required
        public byDesc setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public byDesc(Slot<String> name) {
            this.name = name;
        }

        public byDesc() {
        }

        public static byDesc read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            byDesc this_ = new byDesc();
            // The only key read, and it is read unconditionally; any other keys in the node are
            // ignored.
            this_.setName(IntentUtils.<String>readSlot(entityType.get("name"), String.class));

            return this_;
        }

        public static ObjectNode write(byDesc this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<String>writeSlot(this_.name));
            return node;
        }
    }
    /**
     * 星座属性 to match entityType: attribute
     */
    public static class attribute implements EntityType{
        @Required
        private Slot<AttributeType> type;

        @Required
        public Slot<AttributeType> getType() {
            return type;
        }

        /**
         * @param type required {@link com.xiaomi.ai.api.intent.domain.Constellation.AttributeType}
         */
        @Required
        public attribute setType(Slot<AttributeType> type) {
            this.type = type;
            return this;
        }

        public attribute(Slot<AttributeType> type) {
            this.type = type;
        }

        public attribute() {
        }

        public static attribute read(JsonNode entityType) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            attribute this_ = new attribute();
            // Read unconditionally, like the other required slots, so input is expected to contain
            // type.
            this_.setType(IntentUtils.<AttributeType>readSlot(entityType.get("type"), AttributeType.class));

            return this_;
        }

        public static ObjectNode write(attribute this_) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("type", IntentUtils.<AttributeType>writeSlot(this_.type));
            return node;
        }
    }

    /**
     * 时间单位
     */
    public enum TimeUnit {
        /**
         * Day is values()[0], so it is both the constant marked as Jackson's default for unknown
         * values and the value find falls back to.
         */
        @JsonEnumDefaultValue
        Day(1, "Day"),
        Week(2, "Week"),
        Month(3, "Month"),
        Year(4, "Year");

        private int id;
        private String name;

        TimeUnit(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
        public static TimeUnit find(String name) {
            for (TimeUnit value : TimeUnit.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // Matching is exact and case-sensitive against the stored name. For example,
            // find("Week") returns Week, but find("week") matches nothing and returns Day.
            return TimeUnit.values().length > 0 ? TimeUnit.values()[0] : null;
        }

        public static TimeUnit read(String name) {
            return TimeUnit.find(name);
        }

        public static String write(TimeUnit prop) {
            // Returns the stored name, which here equals the constant spelling; a null prop throws
            // NullPointerException.
            return prop.getName();
        }
    }

    /**
     * 幸运物类型
     */
    public enum LuckyType {
        /**
         * Number is first, so it serves both as Jackson's default and as find's fallback.
         */
        @JsonEnumDefaultValue
        Number(1, "Number"),
        Color(2, "Color"),
        Direction(3, "Direction"),
        Time(4, "Time");

        private int id;
        private String name;

        LuckyType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
        public static LuckyType find(String name) {
            for (LuckyType value : LuckyType.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // For example, find("Colour") matches no stored name and yields Number rather than
            // failing.
            return LuckyType.values().length > 0 ? LuckyType.values()[0] : null;
        }

        public static LuckyType read(String name) {
            return LuckyType.find(name);
        }

        public static String write(LuckyType prop) {
            return prop.getName();
        }
    }

    /**
     * 类型
     */
    public enum FortuneType {
        /**
         * Love is first, so an unrecognized fortune type such as "Health" resolves to Love through
         * find's fallback.
         */
        @JsonEnumDefaultValue
        Love(1, "Love"),
        Career(2, "Career"),
        Wealth(3, "Wealth"),
        AllFortune(4, "AllFortune");

        private int id;
        private String name;

        FortuneType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
        public static FortuneType find(String name) {
            for (FortuneType value : FortuneType.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // Null input also lands here, because equals(null) is false for every constant.
            return FortuneType.values().length > 0 ? FortuneType.values()[0] : null;
        }

        public static FortuneType read(String name) {
            return FortuneType.find(name);
        }

        public static String write(FortuneType prop) {
            return prop.getName();
        }
    }

    /**
     * 星座属性
     */
    public enum AttributeType {
        /**
         * Ids run 1, 3, 4 … 15 with no 2, so id is not ordinal plus one past Character: Advantage
         * has ordinal 1 but id 3, and Social has ordinal 13 but id 15.
         */
        @JsonEnumDefaultValue
        Character(1, "Character"),
        Advantage(3, "Advantage"),
        DisAdvantage(4, "DisAdvantage"),
        MeritsFaults(5, "MeritsFaults"),
        Duration(6, "Duration"),
        EnglishName(7, "EnglishName"),
        Ruler(8, "Ruler"),
        Numen(9, "Numen"),
        Element(10, "Element"),
        Symbol(11, "Symbol"),
        Ranking(12, "Ranking"),
        Prophecy(13, "Prophecy"),
        Pairing(14, "Pairing"),
        Social(15, "Social");

        private int id;
        private String name;

        AttributeType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public static AttributeType find(String name) {
            for (AttributeType value : AttributeType.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // Unknown names resolve to Character, the first constant and the Jackson default, so a
            // misspelled attribute is silently read as Character.
            return AttributeType.values().length > 0 ? AttributeType.values()[0] : null;
        }

        public static AttributeType read(String name) {
            return AttributeType.find(name);
        }

        public static String write(AttributeType prop) {
            // Emits the stored name, which equals the constant spelling for every AttributeType.
            return prop.getName();
        }
    }
}
