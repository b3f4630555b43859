/*
 * Converts a general-intent entity between Jackson JSON trees and typed objects. The outer MiAI
 * holds one EntityType payload and passes the whole JSON node to IntentUtils.readEntityType with
 * the tag "MiAI" and an optional version; on output it returns what IntentUtils.writeEntityType
 * produces, adding no keys of its own. Each nested payload has a static read that copies only the
 * keys present in the node into Optional slot fields, and a static write that emits only present
 * fields, so an absent key stays absent through a round trip. The two enums are the values a
 * timbre's slots carry and are converted by exact name.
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
 * Binds IntentionEntity's second type argument to general for every instance; only the payload
 * type T varies.
 */
public class MiAI<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The no-arg constructor leaves this null, so it has to come from the other constructor or
     * from setEntityType before write passes it to IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    public MiAI() {
    }

    public MiAI(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * The concrete payload class is chosen by IntentUtils.readEntityType from the node, the tag
     * "MiAI" and the version. The raw return type means callers get an unparameterized MiAI.
     */
    public static MiAI read(JsonNode reader, Optional<String> version) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new MiAI<>(IntentUtils.readEntityType(reader, "MiAI", version));
    }

    public static JsonNode write(MiAI entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast requires writeEntityType to return an ObjectNode, otherwise a
        // ClassCastException is thrown.
        ObjectNode an = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return an;
    }

    /**
     * Supplies the held payload to IntentionEntity through this hook; it returns the same field as
     * getEntityType.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Returns this so that calls can be chained, but the raw return type drops T from the chain.
     */
    @Required
    public MiAI setEntityType(T slot) {
        this.entity_type = slot;
        return this;
    }

    /**
     * A payload with one optional string slot. Example: {"name": …} is read into a present name
     * and written back under "name", while {} leaves name empty and is written back as {}.
     */
    public static class page implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public page() {
        }

        public static page read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page entity = new page();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(page entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                an.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return an;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        /**
         * Each setter replaces the whole Optional field and returns this, so
         * page.setName(a).setName(b) keeps only b.
         */
        public page setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot);
            return this;
        }

    }

    /**
     * Same pattern as page, with two keys handled independently. A node carrying only "tag" yields
     * an empty name and a present tag, and write then emits just "tag".
     */
    public static class dialect implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();
        private Optional<Slot<String>> tag = Optional.empty();

        public dialect() {
        }

        public static dialect read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dialect entity = new dialect();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            if (reader.has("tag")) {
                entity.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(dialect entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                an.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            if (entity.tag.isPresent()) {
                an.set("tag", IntentUtils.writeSlot(entity.tag.get()));
            }
            return an;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public Optional<Slot<String>> getTag() {
            return tag;
        }

        public dialect setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot);
            return this;
        }

        public dialect setTag(Slot<String> slot) {
            this.tag = Optional.ofNullable(slot);
            return this;
        }

    }

    /**
     * Mixes a string slot with two enum-typed slots. readSlot is given ToneGender.class and
     * ToneSource.class, and the JSON keys are the snake_case field names.
     */
    public static class timbre implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();
        private Optional<Slot<ToneGender>> tone_gender = Optional.empty();
        private Optional<Slot<ToneSource>> tone_source = Optional.empty();

        public timbre() {
        }

        public static timbre read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timbre entity = new timbre();
            if (reader.has("name")) {
                entity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            if (reader.has("tone_gender")) {
                entity.setToneGender(IntentUtils.readSlot(reader.get("tone_gender"), ToneGender.class));
            }
            if (reader.has("tone_source")) {
                entity.setToneSource(IntentUtils.readSlot(reader.get("tone_source"), ToneSource.class));
            }
            return entity;
        }

        public static ObjectNode write(timbre entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Keys are added in the fixed order name, tone_gender, tone_source, and any empty
            // field is skipped.
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                an.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            if (entity.tone_gender.isPresent()) {
                an.set("tone_gender", IntentUtils.writeSlot(entity.tone_gender.get()));
            }
            if (entity.tone_source.isPresent()) {
                an.set("tone_source", IntentUtils.writeSlot(entity.tone_source.get()));
            }
            return an;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public Optional<Slot<ToneGender>> getToneGender() {
            return tone_gender;
        }

        public Optional<Slot<ToneSource>> getToneSource() {
            return tone_source;
        }

        public timbre setName(Slot<String> slot) {
            this.name = Optional.ofNullable(slot);
            return this;
        }

        public timbre setToneGender(Slot<ToneGender> slot) {
            this.tone_gender = Optional.ofNullable(slot);
            return this;
        }

        public timbre setToneSource(Slot<ToneSource> slot) {
            this.tone_source = Optional.ofNullable(slot);
            return this;
        }

    }

    /**
     * A marker payload with no fields: read never looks at the node, and write returns a fresh
     * empty object, so the class itself is the whole content.
     */
    public static class version implements EntityType {

        public version() {
        }

        public static version read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new version();
        }

        public static ObjectNode write(version obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    /**
     * The ids 1 to 3 follow declaration order, but find, read and write never use them; they match
     * and emit the name string only.
     */
    public enum ToneGender {
        @JsonEnumDefaultValue
        Child(1, "Child"),
        Male(2, "Male"),
        Female(3, "Female");

        private int id;
        private String name;

        private ToneGender(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        // Falls back to the first constant when no name matches.
        public static ToneGender find(String name) {
            ToneGender[] values = ToneGender.values();
            for (ToneGender value : values) {
                // The match is exact and case-sensitive, and equals is called on the constant's
                // own non-null name. So find("Male") gives Male, while find("male") and find(null)
                // both fall through to Child.
                if (value.name.equals(name)) {
                    return value;
                }
            }
            values = ToneGender.values();
            // The fallback follows declaration order, not the @JsonEnumDefaultValue mark. Moving Child
            // down would change the result for unknown names even if the mark stayed on it.
            return values.length > 0 ? values[0] : null;
        }

        /**
         * read and write are inverses for every constant: write(Female) gives "Female" and
         * read("Female") gives Female, but an unknown string also reads as Child.
         */
        public static ToneGender read(String name) {
            return find(name);
        }

        /**
         * Calls getName on val, so val must not be null.
         */
        public static String write(ToneGender val) {
            return val.getName();
        }
        
    }

    /**
     * Another field-less marker, like version: the reader argument and the obj argument are both
     * unused.
     */
    public static class Wakeup implements EntityType {

        public Wakeup() {
        }

        public static Wakeup read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new Wakeup();
        }

        public static ObjectNode write(Wakeup obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode an = IntentUtils.objectMapper.createObjectNode();
            return an;
        }

    }

    /**
     * Uses the same name-based conversion as ToneGender. Official is declared first, so it is the
     * fallback for unmatched names.
     */
    public enum ToneSource {
        @JsonEnumDefaultValue
        Official(1, "Official"),
        Customer(2, "Customer");

        private int id;
        private String name;

        private ToneSource(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        // Falls back to the first constant when no name matches.
        public static ToneSource find(String name) {
            ToneSource[] values = ToneSource.values();
            for (ToneSource value : values) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            values = ToneSource.values();
            // Example: find("Customer") returns Customer from the loop, while find("customer")
            // misses and returns values[0], which is Official.
            return values.length > 0 ? values[0] : null;
        }

        public static ToneSource read(String name) {
            return find(name);
        }

        /**
         * val must be non-null, since getName is called on it directly.
         */
        public static String write(ToneSource val) {
            return val.getName();
        }
        
    }

}
