/*
 * Maps a general-domain intent with four required string slots and two optional ones to and from a
 * Jackson JSON tree. read fills a new instance through the chained setters. It takes each required
 * key without checking for it, and takes an optional key only when the node has it. write emits
 * the same keys that read looks up, so its output has the shape read expects. entity() takes no
 * data from the slots and returns a new general on every call.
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
 * T is not tied to the payload: entity() always builds a general and casts it to T.
 */
public class AllKnowing<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<String> source_domain;
    @Required
    private Slot<String> topic_name;
    @Required
    private Slot<String> topic_type;
    @Required
    private Slot<String> topic_to_speak;
    /**
     * Optional slots start as Optional.empty rather than null, so write can call isPresent on them
     * directly. The optional setters keep that true by wrapping their argument with ofNullable.
     */
    private Optional<Slot<String>> topic_domain = Optional.empty();
    private Optional<Slot<String>> claim_result = Optional.empty();

    @Override
    protected T entity() {
        // A new general is made on each call, and the unchecked cast makes it pass as whatever T
        // the caller chose.
        return (T) new general();
    }

    public static AllKnowing read(JsonNode reader, Optional<String> stamp) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        AllKnowing intent = new AllKnowing();
        // JsonNode.get returns null for a missing key, and that null goes straight into readSlot.
        // What happens with an absent required key therefore depends on readSlot.
        intent.setTopicName(IntentUtils.readSlot(reader.get("topic_name"), String.class));
        intent.setTopicType(IntentUtils.readSlot(reader.get("topic_type"), String.class));
        intent.setTopicToSpeak(IntentUtils.readSlot(reader.get("topic_to_speak"), String.class));
        intent.setSourceDomain(IntentUtils.readSlot(reader.get("source_domain"), String.class));
        // Checking has first means a missing optional key leaves the field as Optional.empty, and
        // readSlot is never handed a null node for it.
        if (reader.has("topic_domain")) {
            intent.setTopicDomain(IntentUtils.readSlot(reader.get("topic_domain"), String.class));
        }

        if (reader.has("claim_result")) {
            intent.setClaimResult(IntentUtils.readSlot(reader.get("claim_result"), String.class));
        }

        return intent;
    }

    /**
     * Required slots are always written, even when still null. Optional slots are written only
     * when present. The returned writer is typed as JsonNode, which compiles only because
     * ObjectNode is assignable to it.
     */
    public static JsonNode write(AllKnowing intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        writer.set("topic_name", IntentUtils.writeSlot(intent.topic_name));
        writer.set("topic_type", IntentUtils.writeSlot(intent.topic_type));
        writer.set("topic_to_speak", IntentUtils.writeSlot(intent.topic_to_speak));
        writer.set("source_domain", IntentUtils.writeSlot(intent.source_domain));
        if (intent.topic_domain.isPresent()) {
            writer.set("topic_domain", IntentUtils.writeSlot((Slot)intent.topic_domain.get()));
        }
        if (intent.claim_result.isPresent()) {
            writer.set("claim_result", IntentUtils.writeSlot((Slot)intent.claim_result.get()));
        }
        return writer;
    }

    /**
     * Sets only the four required slots; topic_domain and claim_result keep their empty defaults.
     */
    public AllKnowing(Slot<String> topic_name, Slot<String> topic_type, Slot<String> topic_to_speak, Slot<String> source_domain) {
        this.topic_name = topic_name;
        this.topic_type = topic_type;
        this.topic_to_speak = topic_to_speak;
        this.source_domain = source_domain;
    }

    public AllKnowing() {
    }

    public Optional<Slot<String>> getClaimResult() {
        return this.claim_result;
    }

    @Required
    public Slot<String> getSourceDomain() {
        return this.source_domain;
    }

    public Optional<Slot<String>> getTopicDomain() {
        return this.topic_domain;
    }

    @Required
    public Slot<String> getTopicName() {
        return this.topic_name;
    }

    @Required
    public Slot<String> getTopicToSpeak() {
        return this.topic_to_speak;
    }

    @Required
    public Slot<String> getTopicType() {
        return this.topic_type;
    }

    public AllKnowing setClaimResult(Slot<String> claim_result) {
        // ofNullable turns a null argument into empty, and write then leaves claim_result out.
        // Passing null is how this slot is cleared.
        this.claim_result = Optional.ofNullable(claim_result);
        return this;
    }

    @Required
    public AllKnowing setSourceDomain(Slot<String> source_domain) {
        // Required setters store the argument as is, null included, with no Optional wrapping.
        this.source_domain = source_domain;
        return this;
    }

    public AllKnowing setTopicDomain(Slot<String> topic_domain) {
        // Same handling as setClaimResult: null becomes empty, and write then leaves topic_domain
        // out.
        this.topic_domain = Optional.ofNullable(topic_domain);
        return this;
    }

    @Required
    public AllKnowing setTopicName(Slot<String> topic_name) {
        this.topic_name = topic_name;
        return this;
    }

    @Required
    public AllKnowing setTopicToSpeak(Slot<String> topic_to_speak) {
        this.topic_to_speak = topic_to_speak;
        return this;
    }

    @Required
    public AllKnowing setTopicType(Slot<String> topic_type) {
        this.topic_type = topic_type;
        return this;
    }
}
