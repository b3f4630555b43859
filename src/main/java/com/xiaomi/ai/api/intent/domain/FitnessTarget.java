/*
 * Holds a fitness target entity and converts it to and from a Jackson JSON tree. read builds the
 * object from the entity type that IntentUtils.readEntityType returns, then fills the mode slot
 * and, when their keys exist, the goal and unit slots. write starts from
 * IntentUtils.writeEntityType and adds the same keys back, so a key missing on read stays empty
 * and is left out on write.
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
 * T is the entity type kept in entity_type, and entity() hands it to the IntentionEntity base.
 */
public class FitnessTarget<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<Fitness.FitnessMode> mode;
    /**
     * goal and unit stay Optional.empty() unless read or a setter supplies a slot; write emits
     * them only when isPresent is true.
     */
    private Optional<Slot<Double>> goal = Optional.empty();
    private Optional<Slot<Fitness.UnitType>> unit = Optional.empty();

    public FitnessTarget() {

    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Double>> getGoal() {
        return goal;
    }

    @Required
    public Slot<Fitness.FitnessMode> getMode() {
        return mode;
    }

    public Optional<Slot<Fitness.UnitType>> getUnit() {
        return unit;
    }

    @Required
    public FitnessTarget setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public FitnessTarget setGoal(Slot<Double> goal) {
        this.goal = Optional.ofNullable(goal);
        return this;
    }

    @Required
    public FitnessTarget setMode(Slot<Fitness.FitnessMode> mode) {
        this.mode = mode;
        return this;
    }

    public FitnessTarget setUnit(Slot<Fitness.UnitType> unit) {
        this.unit = Optional.ofNullable(unit);
        return this;
    }

    public FitnessTarget(T entity_type) {
        this.entity_type = entity_type;
    }

    public FitnessTarget(T entity_type, Slot<Fitness.FitnessMode> mode) {
        this.entity_type = entity_type;
        this.mode = mode;
    }

    /**
     * The entity type is read first because the constructor needs it. mode is read without a has
     * check, unlike goal and unit, so readSlot gets whatever reader.get("mode") returns, which is
     * null when the key is missing.
     */
    public static FitnessTarget read(JsonNode reader, Optional<String> key) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        FitnessTarget fitnessTarget = new FitnessTarget(
                IntentUtils.readEntityType(reader, "FitnessTarget", key)
        );
        fitnessTarget.setMode(IntentUtils.readSlot(reader.get("mode"), Fitness.FitnessMode.class));
        if (reader.has("goal"))
            fitnessTarget.setGoal(IntentUtils.readSlot(reader.get("goal"), Double.class));

        if (reader.has("unit"))
            fitnessTarget.setUnit(IntentUtils.readSlot(reader.get("unit"), Fitness.UnitType.class));


        return fitnessTarget;
    }

    public static JsonNode write(FitnessTarget value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's node is the base object, so its fields and the slot keys end up in one
        // JSON object.
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        writer.set("mode", IntentUtils.writeSlot(value.mode));
        // value is a raw FitnessTarget, so value.goal.get() yields Object and needs the (Slot)
        // cast; mode needs no cast because its raw field type is already Slot.
        if (value.goal.isPresent())
            writer.set("goal", IntentUtils.writeSlot((Slot) value.goal.get()));

        if (value.unit.isPresent())
            writer.set("unit", IntentUtils.writeSlot((Slot) value.unit.get()));

        return writer;
    }
}
