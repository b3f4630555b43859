/*
 * Converts a fitness intent between JSON and a typed object. The object has one required slot,
 * mode, holding a FitnessMode, plus optional reminder_type, goal and unit slots. read fills mode
 * from the "mode" key without checking for it, and fills the optional slots only when their keys
 * exist. write emits mode every time and each optional slot only when it holds a value. The three
 * nested enums give the slot value types; each pairs a numeric id with a wire name and looks names
 * up by a linear search that falls back to its first constant.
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
 * Unlike FishTank, no entity type is read, stored or written; T appears only in the cast inside
 * entity().
 */
public class Fitness<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<ReminderType>> reminder_type = Optional.empty();
    private Optional<Slot<Double>> goal = Optional.empty();
    private Optional<Slot<UnitType>> unit = Optional.empty();

    /**
     * A plain Slot rather than an Optional, because read always sets it and write always emits it;
     * after the no-arg constructor it is null until setMode is called.
     */
    @Required
    private Slot<FitnessMode> mode;

    public Fitness() {
    }

    public Fitness(Slot<FitnessMode> mode) {
        this.mode = mode;
    }

    /**
     * intentTypePrefix is not used. mode is fetched with reader.get("mode") without a has() check,
     * while the three other keys are read only when present. Example: {"mode": ..., "goal": ...}
     * fills mode and goal and leaves reminder_type and unit empty.
     */
    public static Fitness read(JsonNode reader, Optional<String> intentTypePrefix) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {

        Fitness instance = new Fitness();
        instance.setMode(IntentUtils.readSlot(reader.get("mode"), FitnessMode.class));
        if (reader.has("reminder_type")) {
            instance.setReminderType(IntentUtils.readSlot(reader.get("reminder_type"), ReminderType.class));
        }
        if (reader.has("goal")) {
            instance.setGoal(IntentUtils.readSlot(reader.get("goal"), Double.class));
        }
        if (reader.has("unit")) {
            instance.setUnit(IntentUtils.readSlot(reader.get("unit"), UnitType.class));
        }
        return instance;
    }

    /**
     * Starts from a new empty object instead of an entity-type node, so the output holds only slot
     * keys, with mode inserted first.
     */
    public static JsonNode write(Fitness instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        writer.put("mode", IntentUtils.writeSlot(instance.mode));
        if (instance.reminder_type.isPresent()) {
            writer.put("reminder_type", IntentUtils.writeSlot((Slot) instance.reminder_type.get()));
        }
        if (instance.goal.isPresent()) {
            writer.put("goal", IntentUtils.writeSlot((Slot) instance.goal.get()));
        }
        if (instance.unit.isPresent()) {
            writer.put("unit", IntentUtils.writeSlot((Slot) instance.unit.get()));
        }

        return writer;
    }

    /**
     * Builds a new general on every call and casts it unchecked to T, instead of returning a
     * stored value.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public Optional<Slot<Double>> getGoal() {
        return this.goal;
    }

    @Required
    public Slot<FitnessMode> getMode() {
        return this.mode;
    }

    public Optional<Slot<ReminderType>> getReminderType() {
        return this.reminder_type;
    }

    public Optional<Slot<UnitType>> getUnit() {
        return this.unit;
    }

    public Fitness setGoal(Slot<Double> goal) {
        this.goal = Optional.ofNullable(goal);
        return this;
    }

    /**
     * Stores the slot as given, without the ofNullable wrapping the other setters use, so a null
     * argument is kept as null.
     */
    @Required
    public Fitness setMode(Slot<FitnessMode> mode) {
        this.mode = mode;
        return this;
    }

    public Fitness setReminderType(Slot<ReminderType> reminderType) {
        this.reminder_type = Optional.ofNullable(reminderType);
        return this;
    }

    public Fitness setUnit(Slot<UnitType> unit) {
        this.unit = Optional.ofNullable(unit);
        return this;
    }

    /**
     * Ids run from 0 to 76 in declaration order, so getId() equals ordinal() for every constant.
     * Unknown is the last constant, not the fallback: Jackson's default and find both yield
     * RUNNING_INDOOR for names they do not recognise.
     */
    public enum FitnessMode {
        @JsonEnumDefaultValue
        RUNNING_INDOOR(0, "RUNNING_INDOOR"),
        RUNNING_OUTDOOR(1, "RUNNING_OUTDOOR"),
        WAKING_OUTDOOR(2, "WAKING_OUTDOOR"),
        SWIMMING_INDOOR(3, "SWIMMING_INDOOR"),
        SWIMMING_OUTDOOR(4, "SWIMMING_OUTDOOR"),
        BIKING_INDOOR(5, "BIKING_INDOOR"),
        BIKING_OUTDOOR(6, "BIKING_OUTDOOR"),
        CROSS_COUNTRY(7, "CROSS_COUNTRY"),
        ACTIVITY(8, "ACTIVITY"),
        ELLIPTICAL_TRAINER(9, "ELLIPTICAL_TRAINER"),
        SKIING(10, "SKIING"),
        TENNIS(11, "TENNIS"),
        FOOTBALL(12, "FOOTBALL"),
        JUMPING(13, "JUMPING"),
        CLIMBING(14, "CLIMBING"),
        BREATH_EXERCISE(15, "BREATH_EXERCISE"),
        ZUMBA(16, "ZUMBA"),
        FREE_BOXING(17, "FREE_BOXING"),
        DIRT_SKI(18, "DIRT_SKI"),
        BADMINTON(19, "BADMINTON"),
        YOGA(20, "YOGA"),
        BICYCLE_MOTOCROSS(21, "BICYCLE_MOTOCROSS"),
        DANCE(22, "DANCE"),
        KONGFU(23, "KONGFU"),
        GYMNASTICS(24, "GYMNASTICS"),
        THAI_BOXING(25, "THAI_BOXING"),
        TAI_CHI(26, "TAI_CHI"),
        TEAKWONDO(27, "TEAKWONDO"),
        STEP_TRAINING(28, "STEP_TRAINING"),
        STEPPER(29, "STEPPER"),
        SKIING_DOUBLE(30, "SKIING_DOUBLE"),
        WRESTLING(31, "WRESTLING"),
        HANDBALL(32, "HANDBALL"),
        INDOOR_FITNESS(33, "INDOOR_FITNESS"),
        INDOOR_SKATING(34, "INDOOR_SKATING"),
        ARCHERY(35, "ARCHERY"),
        MOUNTAIN_RIDE(36, "MOUNTAIN_RIDE"),
        SOFT_TRAINING(37, "SOFT_TRAINING"),
        JUDO(38, "JUDO"),
        BOXING(39, "BOXING"),
        PILATES(40, "PILATES"),
        TABLE_TENNIS(41, "TABLE_TENNIS"),
        TREADMILL(42, "TREADMILL"),
        CLIMBING_ROCK(43, "CLIMBING_ROCK"),
        VOLLEYBAL(44, "VOLLEYBAL"),
        CLIMBE(45, "CLIMBE"),
        GATEBALL(46, "GATEBALL"),
        HORSEMANSHIP(47, "HORSEMANSHIP"),
        ROLLER_SKATING(48, "ROLLER_SKATING"),
        WEIGHT_TRAINING(49, "WEIGHT_TRAINING"),
        SOFTBALL(50, "SOFTBALL"),
        BASKETBALL(51, "BASKETBALL"),
        STRETCHING(52, "STRETCHING"),
        KARATE(53, "KARATE"),
        HIPHOP(54, "HIPHOP"),
        SOCIAL_DANCING(55, "SOCIAL_DANCING"),
        SURFING(56, "SURFING"),
        FENCING(57, "FENCING"),
        MIXED_AEROBIC(58, "MIXED_AEROBIC"),
        ROWING_MACHINE(59, "ROWING_MACHINE"),
        OUTDOOR_SKATING(60, "OUTDOOR_SKATING"),
        CORE_TRAINING(61, "CORE_TRAINING"),
        SQUARE_DANCING(62, "SQUARE_DANCING"),
        MOUNTAIN_SKI(63, "MOUNTAIN_SKI"),
        HIIT(64, "HIIT"),
        YACHTING(65, "YACHTING"),
        BELLY_DANCE(66, "BELLY_DANCE"),
        FISHING(67, "FISHING"),
        SNOWBOARD_SKI(68, "SNOWBOARD_SKI"),
        HUNT(69, "HUNT"),
        CURLING(70, "CURLING"),
        SQUASH_RACKETS(71, "SQUASH_RACKETS"),
        BOWLING(72, "BOWLING"),
        BASEBALL(73, "BASEBALL"),
        CRICKET(74, "CRICKET"),
        BALLET(75, "BALLET"),
        Unknown(76, "Unknown");

        private int id;
        private String name;

        FitnessMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Compares each wire name with equals, which is case-sensitive; a name with no match,
         * including null, returns values()[0]. Because the enum has constants, that branch never
         * returns null. Example: find("TENNIS") gives TENNIS, but find("tennis") gives
         * RUNNING_INDOOR.
         */
        public static FitnessMode find(String name) {
            for (FitnessMode item : FitnessMode.values()) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }

            return FitnessMode.values().length > 0 ?
                    FitnessMode.values()[0] : null;
        }

        public static FitnessMode read(String name) {
            return FitnessMode.find(name);
        }

        /**
         * Returns the wire name, so find(write(m)) gives back m for every constant m.
         */
        public static String write(FitnessMode instance) {
            return instance.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Ids start at 1, so here getId() is ordinal() plus one. CounterDown is both the Jackson
     * default and find's fallback.
     */
    public enum ReminderType {
        @JsonEnumDefaultValue
        CounterDown(1, "CounterDown"),
        Speed(2, "Speed");

        private int id;
        private String name;

        ReminderType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Same lookup as FitnessMode.find: find("Speed") gives Speed, and any other string, or
         * null, gives CounterDown.
         */
        public static ReminderType find(String name) {
            for (ReminderType item : ReminderType.values()) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }

            return ReminderType.values().length > 0 ?
                    ReminderType.values()[0] : null;
        }

        public static ReminderType read(String name) {
            return ReminderType.find(name);
        }

        public static String write(ReminderType instance) {
            return instance.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Ids 0 to 10 follow declaration order. METER is the value for unrecognised names, both for
     * Jackson's default and for find's fallback.
     */
    public enum UnitType {
        @JsonEnumDefaultValue
        METER(0, "METER"),
        KILOMETER(1, "KILOMETER"),
        HOUR(2, "HOUR"),
        MINUTE(3, "MINUTE"),
        SECOND(4, "SECOND"),
        KILOJOULE(5, "KILOJOULE"),
        KILOCALORIES(6, "KILOCALORIES"),
        FREQUENCY(7, "FREQUENCY"),
        PERCENT(8, "PERCENT"),
        CALORIES(9, "CALORIES"),
        QUATER(10, "QUATER");

        private int id;
        private String name;

        UnitType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Example: find("MINUTE") gives MINUTE, while find("minutes") gives METER, because only
         * exact wire names match.
         */
        public static UnitType find(String name) {
            for (UnitType item : UnitType.values()) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }

            return UnitType.values().length > 0 ?
                    UnitType.values()[0] : null;
        }

        public static UnitType read(String name) {
            return UnitType.find(name);
        }

        public static String write(UnitType instance) {
            return instance.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
