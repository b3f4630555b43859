/*
 * Models a poem entity whose seven slots (poet, name, dynasty, type, tag, verse and property) are
 * all optional strings, and converts it to and from a Jackson JSON object. read creates an empty
 * instance and, for each key the input has, reads the slot as a String and stores it through the
 * matching setter. write walks the same seven fields in the same order and emits a key only when
 * its slot is present. Fields, JSON keys and setters share names, so adding a slot means updating
 * the field, read, write and the accessors together. entity() returns a new general on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class Poem<T extends EntityType> extends IntentionEntity<T, general> {
    /** 诗人 */
    private Optional<Slot<String>> poet = Optional.empty();

    /** 名称 */
    private Optional<Slot<String>> name = Optional.empty();

    /** 历史名 */
    private Optional<Slot<String>> dynasty = Optional.empty();

    /** 体裁 */
    private Optional<Slot<String>> type = Optional.empty();

    /** 标签 */
    private Optional<Slot<String>> tag = Optional.empty();

    /** 句子 */
    private Optional<Slot<String>> verse = Optional.empty();

    /** 属性 */
    private Optional<Slot<String>> property = Optional.empty();

    /**
     * Keys missing from reader are skipped, leaving those slots at their empty default; an input
     * holding only a poet key yields a Poem with just poet set.
     */
    public static Poem read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Poem entity = new Poem();

        if (reader.has("poet")) {
            entity.setPoet(IntentUtils.readSlot(reader.get("poet"),
                                                                 String.class));
        }

        if (reader.has("name")) {
            entity.setName(IntentUtils.readSlot(reader.get("name"),
                                                                 String.class));
        }

        if (reader.has("dynasty")) {
            entity.setDynasty(IntentUtils.readSlot(reader.get("dynasty"),
                                                                   String.class));
        }

        if (reader.has("type")) {
            entity.setType(IntentUtils.readSlot(reader.get("type"),
                                                                 String.class));
        }

        if (reader.has("tag")) {
            entity.setTag(IntentUtils.readSlot(reader.get("tag"),
                                                                String.class));
        }

        if (reader.has("verse")) {
            entity.setVerse(IntentUtils.readSlot(reader.get("verse"),
                                                                  String.class));
        }

        if (reader.has("property")) {
            entity.setProperty(IntentUtils.readSlot(reader.get("property"),
                                                                     String.class));
        }

        return entity;
    }

    /**
     * Starts from a new empty ObjectNode from the shared IntentUtils mapper, so no entity-type
     * keys appear in the output, unlike entities that store an entity type.
     */
    public static ObjectNode write(Poem entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        if (entity.poet.isPresent()) {
            // The (Slot) cast is needed because the parameter is a raw Poem, so get() returns
            // Object; the same holds for each slot below.
            writer.set("poet", IntentUtils.writeSlot((Slot) entity.poet.get()));
        }

        if (entity.name.isPresent()) {
            writer.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }

        if (entity.dynasty.isPresent()) {
            writer.set("dynasty", IntentUtils.writeSlot((Slot) entity.dynasty.get()));
        }

        if (entity.type.isPresent()) {
            writer.set("type", IntentUtils.writeSlot((Slot) entity.type.get()));
        }

        if (entity.tag.isPresent()) {
            writer.set("tag", IntentUtils.writeSlot((Slot) entity.tag.get()));
        }

        if (entity.verse.isPresent()) {
            writer.set("verse", IntentUtils.writeSlot((Slot) entity.verse.get()));
        }

        if (entity.property.isPresent()) {
            writer.set("property", IntentUtils.writeSlot((Slot) entity.property.get()));
        }

        return writer;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T entity() {
        // Unchecked cast of a newly created general to T. Nothing is cached, so each call returns
        // a distinct object.
        return (T)new general();
    }

    /**
     * Getters return the Optional wrappers themselves, so callers check isPresent before get, as
     * write does.
     */
    public Optional<Slot<String>> getDynasty() {
        return this.dynasty;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<String>> getPoet() {
        return this.poet;
    }

    public Optional<Slot<String>> getProperty() {
        return this.property;
    }

    public Optional<Slot<String>> getTag() {
        return this.tag;
    }

    public Optional<Slot<String>> getType() {
        return this.type;
    }

    public Optional<Slot<String>> getVerse() {
        return this.verse;
    }

    /**
     * Each setter stores its argument through Optional.ofNullable and returns this, so calls can
     * be chained, as in new Poem().setPoet(a).setName(b).
     */
    public Poem setDynasty(Slot<String> value) {
        this.dynasty = Optional.ofNullable(value);
        return this;
    }

    public Poem setName(Slot<String> value) {
        this.name = Optional.ofNullable(value);
        return this;
    }

    public Poem setPoet(Slot<String> value) {
        this.poet = Optional.ofNullable(value);
        return this;
    }

    public Poem setProperty(Slot<String> value) {
        this.property = Optional.ofNullable(value);
        return this;
    }

    public Poem setTag(Slot<String> value) {
        this.tag = Optional.ofNullable(value);
        return this;
    }

    public Poem setType(Slot<String> value) {
        this.type = Optional.ofNullable(value);
        return this;
    }

    public Poem setVerse(Slot<String> value) {
        this.verse = Optional.ofNullable(value);
        return this;
    }

}
