/*
 * Maps a body-health intent between a Jackson JSON object and typed slots. The static read first
 * gets the entity type from IntentUtils.readEntityType, passing the domain label "BodyHealth". It
 * then fills the required category slot, and fills the optional datetime and mode slots only when
 * their keys exist. The static write runs the other way: it starts from the ObjectNode that
 * IntentUtils.writeEntityType builds for the entity type and sets the slot keys on that same node.
 * HealthCategory turns category strings into constants, while left and sleep are entity-type
 * payloads with their own static read and write.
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

public class BodyHealth<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required slot: read and write handle it with no presence check, unlike datetime and mode.
     */
    @Required
    private Slot<BodyHealth.HealthCategory> category;
    /**
     * Optional slots start empty so that write can skip them; only the setters below replace them.
     */
    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();
    /**
     * The mode slot reuses the FitnessMode type declared in the Fitness domain class.
     */
    private Optional<Slot<Fitness.FitnessMode>> mode = Optional.empty();
    /**
     * Generic entity-type payload: entity() returns it, and write serializes it before any slot.
     */
    @Required
    private T entity_type;

    @Required
    public Slot<BodyHealth.HealthCategory> getCategory() {
        return category;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return datetime;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Fitness.FitnessMode>> getMode() {
        return mode;
    }

    /**
     * Setters return this so calls can be chained.
     */
    @Required
    public BodyHealth setCategory(Slot<BodyHealth.HealthCategory> category) {
        this.category = category;
        return this;
    }

    /**
     * Wraps the slot with ofNullable, and write emits the datetime key only when isPresent reports
     * a value.
     */
    public BodyHealth setDatetime(Slot<Miai.Datetime> slot) {
        this.datetime = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public BodyHealth setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public BodyHealth setMode(Slot<Fitness.FitnessMode> slot) {
        this.mode = Optional.ofNullable(slot);
        return this;
    }

    /**
     * This no-argument form leaves both required fields, entity_type and category, null until
     * their setters run.
     */
    public BodyHealth() {
    }

    public static BodyHealth read(JsonNode reader, Optional<String> entityTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is read before any slot, from the same node and the caller's optional
        // type name; the literal is the domain label handed to IntentUtils.
        BodyHealth health = new BodyHealth(IntentUtils.readEntityType(reader, "BodyHealth", entityTypeName));
        // There is no has() check here, so an absent category key hands readSlot the null that
        // JsonNode.get returns.
        health.setCategory(IntentUtils.readSlot(reader.get("category"), BodyHealth.HealthCategory.class));
        // Optional keys are read only when present, so an absent key leaves the field in its
        // initial empty state.
        if (reader.has("datetime")) {
            health.setDatetime(IntentUtils.readSlot(reader.get("datetime"), Miai.Datetime.class));
        }

        if (reader.has("mode")) {
            health.setMode(IntentUtils.readSlot(reader.get("mode"), Fitness.FitnessMode.class));
        }

        return health;
    }

    public static JsonNode write(BodyHealth health) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slot keys are set on the node produced for the entity type, so one JSON object carries
        // both; the cast assumes writeEntityType returns an ObjectNode.
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(health.entity_type);
        writer.set("category", IntentUtils.writeSlot(health.category));
        // An absent optional slot leaves no key at all, which matches the has() checks in read.
        if (health.datetime.isPresent()) {
            writer.set("datetime", IntentUtils.writeSlot((Slot)health.datetime.get()));
        }

        if (health.mode.isPresent()) {
            writer.set("mode", IntentUtils.writeSlot((Slot)health.mode.get()));
        }

        return writer;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    public BodyHealth(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Fills both required fields at once.
     */
    public BodyHealth(T entityType, Slot<BodyHealth.HealthCategory> category) {
        this.entity_type = entityType;
        this.category = category;
    }

    /**
     * Entity type with no slots: read ignores its JSON, and write returns a new empty object on
     * every call.
     */
    public static class left implements EntityType {
        public left() {
        }

        public static left read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            left entity = new left();
            return entity;
        }

        public static ObjectNode write(left entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * Each id equals the constant's position, from Unknown 0 to WakeTime 29, and each name string
     * is spelled exactly like its constant.
     */
    public enum HealthCategory {
        @JsonEnumDefaultValue Unknown(0,"Unknown"), HeartRate(1,"HeartRate"), Energy(2,"Energy"), Pressure(3,"Pressure"), Sleep(4,"Sleep"), Standing(5,"Standing"), Steps(6,"Steps"), OxygenUptake(7,"OxygenUptake"), Calories(8,"Calories"), Oxygen(9,"Oxygen"), Distance(10,"Distance"), Time(11,"Time"), Freq(12,"Freq"), SleepTime(13,"SleepTime"), SleepScore(14,"SleepScore"), SleepGeneral(15,"SleepGeneral"), GasPressure(16,"GasPressure"), Height(17,"Height"), SportRecord(18,"SportRecord"), BloodOxygen(19,"BloodOxygen"), TrainingExercise(20,"TrainingExercise"), WomenHealth(21,"WomenHealth"), ActivityGoal(22,"ActivityGoal"), ActivityRecord(23,"ActivityRecord"), SportMode(24,"SportMode"), DeepSleepTime(25,"DeepSleepTime"), ShallowSleepTime(26,"ShallowSleepTime"), EyeMoveTime(27,"EyeMoveTime"), FallSleepTime(28,"FallSleepTime"), WakeTime(29,"WakeTime");

        private int id;

        private String name;

        private HealthCategory(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear scan using case-sensitive String.equals: find("Sleep") returns Sleep with id 4,
         * while find("sleep") or find(null) matches nothing and so yields Unknown.
         */
        public static HealthCategory find(String name) {
            HealthCategory[] categories = values();
            int count = categories.length;

            for(int i = 0; i < count; ++i) {
                HealthCategory category = categories[i];
                if (category.name.equals(name)) {
                    return category;
                }
            }

            // Unmatched names fall back to the first constant
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * read and write are inverses on the name string: write(Sleep) gives "Sleep", and
         * read("Sleep") gives Sleep again.
         */
        public static HealthCategory read(String name) {
            return find(name);
        }

        public static String write(HealthCategory entity) {
            return entity.getName();
        }
    }

/**
 * Entity type with two optional Boolean slots, time and score; read sets only the keys it finds
 * and write emits only the present ones, so a round trip keeps the same keys.
 */
public static class sleep implements EntityType {
        private Optional<Slot<Boolean>> time = Optional.empty();
        private Optional<Slot<Boolean>> score = Optional.empty();

        public Optional<Slot<Boolean>> getScore() {
            return score;
        }

        public Optional<Slot<Boolean>> getTime() {
            return time;
        }

        public sleep setScore(Slot<Boolean> score) {
            this.score = Optional.ofNullable(score);
            return this;
        }

        public sleep setTime(Slot<Boolean> time) {
            this.time = Optional.ofNullable(time);
            return this;
        }

        public sleep() {
        }

        public static sleep read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            sleep entity = new sleep();
            if (reader.has("time")) {
                entity.setTime(IntentUtils.readSlot(reader.get("time"), Boolean.class));
            }

            if (reader.has("score")) {
                entity.setScore(IntentUtils.readSlot(reader.get("score"), Boolean.class));
            }

            return entity;
        }

        public static ObjectNode write(sleep entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            if (entity.time.isPresent()) {
                writer.set("time", IntentUtils.writeSlot(entity.time.get()));
            }

            if (entity.score.isPresent()) {
                writer.set("score", IntentUtils.writeSlot(entity.score.get()));
            }

            return writer;
        }
    }
}
