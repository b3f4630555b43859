/*
 * Maps a self-revision intent that carries two required String slots, ori_query and correct_query.
 * read fills both through the chained setters, and write sets both keys on a new object node;
 * unlike the Optional-backed intents, neither side checks for presence. The two-argument
 * constructor builds the same state directly. entity() returns a fresh general instance and does
 * not depend on the queries.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class SelfRevisionIntent<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    /**
     * Plain Slot fields, not Optional: the no-argument constructor leaves both null until they are
     * set.
     */
    @Required
    private Slot<String> ori_query;

    @Required
    private Slot<String> correct_query;

    public SelfRevisionIntent() {
    }

    public static SelfRevisionIntent read(JsonNode reader, Optional<String> targetDeviceId) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        SelfRevisionIntent result = new SelfRevisionIntent();
        // There is no has() check here: when a key is missing, Jackson's get returns null, and
        // that null is passed to readSlot as is.
        result.setOriQuery(IntentUtils.readSlot(reader.get("ori_query"), String.class));
        result.setCorrectQuery(IntentUtils.readSlot(reader.get("correct_query"), String.class));

        return result;
    }

    public static JsonNode write(SelfRevisionIntent intentReaderObj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        // Both keys are written on every call, using whatever the fields hold at that point.
        writer.set("ori_query", IntentUtils.writeSlot(intentReaderObj.ori_query));
        writer.set("correct_query", IntentUtils.writeSlot(intentReaderObj.correct_query));

        return writer;
    }

    @Override
    protected T entity() {
        return (T) new com.xiaomi.ai.api.intent.general();
    }

    @Required
    public Slot<String> getCorrectQuery() {
        return correct_query;
    }

    @Required
    public Slot<String> getOriQuery() {
        return ori_query;
    }

    @Required
    public SelfRevisionIntent setCorrectQuery(Slot<String> correct_query) {
        this.correct_query = correct_query;
        return this;
    }

    @Required
    public SelfRevisionIntent setOriQuery(Slot<String> ori_query) {
        this.ori_query = ori_query;
        return this;
    }

    public SelfRevisionIntent(Slot<String> ori_query, Slot<String> correct_query) {
        this.ori_query = ori_query;
        this.correct_query = correct_query;
    }
}
