/*
 * Models a relationship between two characters, with required start, end and relations slots plus
 * optional common relation entities and semantic info, and converts it to and from a Jackson JSON
 * tree. Read fills each field through the fluent setters under the same keys that write emits, so
 * a round trip keeps the key names. Required slots are always read and written, optional ones only
 * when their key or value is present. The entity is always a new general instance.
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class CharacterRelationship<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<Miai.Artist> start;

    @Required
    private Slot<Miai.Artist> end;

    @Required
    private Slot<Knowledge.Relation> relations;

    /**
     * Optional fields start empty so write can test isPresent without a null check, even on an
     * instance built with the three-argument constructor.
     */
    private Optional<Slot<Knowledge.RelationEntity>> common_relation_entities = Optional.empty();

    private Optional<Slot<Knowledge.SemanticInfo>> semantic_info = Optional.empty();

    public static CharacterRelationship read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CharacterRelationship that = new CharacterRelationship();

        // The three required keys are fetched without a has check; a missing key hands null to
        // readSlot, whose handling decides the outcome.
        that.setStart(IntentUtils.readSlot(reader.get("start"), Miai.Artist.class));

        that.setEnd(IntentUtils.readSlot(reader.get("end"), Miai.Artist.class));

        that.setRelations(IntentUtils.readSlot(reader.get("relations"), Knowledge.Relation.class));

        if (reader.has("common_relation_entities")) {
            that.setCommonRelationEntities(IntentUtils.readSlot(reader.get("common_relation_entities"), Knowledge.RelationEntity.class));
        }

        if (reader.has("semantic_info")) {
            that.setSemanticInfo(IntentUtils.readSlot(reader.get("semantic_info"), Knowledge.SemanticInfo.class));
        }

        return that;
    }

    public static JsonNode write(CharacterRelationship val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();

        // Required slots are set first and in a fixed order, start, end, relations, so they
        // precede any optional key in the output object.
        json.set("start", IntentUtils.writeSlot(val.start));
        json.set("end", IntentUtils.writeSlot(val.end));
        json.set("relations", IntentUtils.writeSlot(val.relations));
        if (val.common_relation_entities.isPresent()) {
            json.set("common_relation_entities", IntentUtils.writeSlot((Slot) val.common_relation_entities.get()));
        }
        if (val.semantic_info.isPresent()) {
            json.set("semantic_info", IntentUtils.writeSlot((Slot) val.semantic_info.get()));
        }

        return json;
    }

    public CharacterRelationship() {
    }

    /**
     * Takes the three required slots; the two optional ones remain empty until their setters run.
     */
    public CharacterRelationship(final Slot<Miai.Artist> start, final Slot<Miai.Artist> end, final Slot<Knowledge.Relation> relations) {
        this.start = start;
        this.end = end;
        this.relations = relations;
    }

    public Optional<Slot<Knowledge.RelationEntity>> getCommonRelationEntities() {
        return common_relation_entities;
    }

    @Required
    public Slot<Miai.Artist> getEnd() {
        return end;
    }

    @Required
    public Slot<Knowledge.Relation> getRelations() {
        return relations;
    }

    public Optional<Slot<Knowledge.SemanticInfo>> getSemanticInfo() {
        return semantic_info;
    }

    @Required
    public Slot<Miai.Artist> getStart() {
        return start;
    }

    public CharacterRelationship setCommonRelationEntities(Slot<Knowledge.RelationEntity> common_relation_entities) {
        // ofNullable maps null to empty, so passing null removes the common_relation_entities key
        // from later write output.
        this.common_relation_entities = Optional.ofNullable(common_relation_entities);
        return this;
    }

    @Required
    public CharacterRelationship setEnd(Slot<Miai.Artist> end) {
        // Stores the value as given; unlike the optional setters, a null argument is kept as null.
        this.end = end;
        return this;
    }

    @Required
    public CharacterRelationship setRelations(Slot<Knowledge.Relation> relations) {
        this.relations = relations;
        return this;
    }

    public CharacterRelationship setSemanticInfo(Slot<Knowledge.SemanticInfo> semantic_info) {
        this.semantic_info = Optional.ofNullable(semantic_info);
        return this;
    }

    @Required
    public CharacterRelationship setStart(Slot<Miai.Artist> start) {
        this.start = start;
        return this;
    }

    @Override
    protected T entity() {
        // The entity is a fresh general on each call, cast unchecked to T.
        return (T) new general();
    }
}
