/*
 * Converts an entrance-exam entity between JSON and four optional slots. type and score are string
 * slots; province and score_year are typed slots of Miai.Province and Miai.Date. read sets each
 * slot only when its key exists, and write emits only the slots that are present, so those four
 * keys come through a read and write round trip unchanged. No entity type is stored; entity()
 * builds one when asked.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class EntranceExam<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Uses the no-arg constructor and never calls readEntityType, so no part of the reader is
     * treated as an entity type.
     */
    public static EntranceExam read(JsonNode reader, Optional<String> substate) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntranceExam entity = new EntranceExam();
        if (reader.has("type")) {
            entity.setType(IntentUtils.<String>readSlot(reader.get("type"), String.class));
        }

        if (reader.has("province")) {
            // province and score_year are read with Miai.Province.class and Miai.Date.class, so
            // their slots hold those types rather than strings.
            entity.setProvince(IntentUtils.<Miai.Province>readSlot(reader.get("province"), Miai.Province.class));
        }

        if (reader.has("score_year")) {
            entity.setScoreYear(IntentUtils.<Miai.Date>readSlot(reader.get("score_year"), Miai.Date.class));
        }

        if (reader.has("score")) {
            entity.setScore(IntentUtils.<String>readSlot(reader.get("score"), String.class));
        }

        return entity;
    }

    public static JsonNode write(EntranceExam entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Starts from objectMapper.createObjectNode() rather than writeEntityType, since this class keeps no
        // entity type field.
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (entity.type.isPresent()) {
            // The (Slot) cast is needed because entity has the raw EntranceExam type, so get() on
            // its Optional fields returns Object.
            writer.set("type", IntentUtils.writeSlot((Slot) entity.type.get()));
        }

        if (entity.province.isPresent()) {
            writer.set("province", IntentUtils.writeSlot((Slot) entity.province.get()));
        }

        if (entity.score_year.isPresent()) {
            writer.set("score_year", IntentUtils.writeSlot((Slot) entity.score_year.get()));
        }

        if (entity.score.isPresent()) {
            writer.set("score", IntentUtils.writeSlot((Slot) entity.score.get()));
        }

        return writer;
    }

    /**
     * All four fields start empty, so writing a fresh instance gives an empty object node.
     */
    private Optional<Slot<String>> type = Optional.empty();
    private Optional<Slot<Miai.Province>> province = Optional.empty();
    private Optional<Slot<Miai.Date>> score_year = Optional.empty();
    private Optional<Slot<String>> score = Optional.empty();

    /**
     * Builds a new general object on every call and casts it to T, since this class has no stored
     * entity type to return.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public Optional<Slot<Miai.Province>> getProvince() {
        return this.province;
    }

    public Optional<Slot<String>> getScore() {
        return this.score;
    }

    public Optional<Slot<Miai.Date>> getScoreYear() {
        return this.score_year;
    }

    public Optional<Slot<String>> getType() {
        return this.type;
    }

    public EntranceExam setProvince(Slot<Miai.Province> province) {
        // Wraps the slot with Optional.ofNullable and returns this; the other three setters follow
        // the same pattern.
        this.province = Optional.ofNullable(province);
        return this;
    }

    public EntranceExam setScore(Slot<String> score) {
        this.score = Optional.ofNullable(score);
        return this;
    }

    public EntranceExam setScoreYear(Slot<Miai.Date> score_year) {
        this.score_year = Optional.ofNullable(score_year);
        return this;
    }

    public EntranceExam setType(Slot<String> type) {
        this.type = Optional.ofNullable(type);
        return this;
    }
}
