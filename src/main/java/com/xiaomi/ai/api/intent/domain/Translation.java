/*
 * Models a translation intent whose entity type is stored as T, and converts it to and from
 * Jackson JSON trees. The static read takes the entity type from IntentUtils.readEntityType, then
 * fills the word slot and, only if their keys exist, the two language slots. The static write
 * starts from the node returned by IntentUtils.writeEntityType and adds the same keys back. Each
 * nested variant class, and the MorphologyType enum used by morphology, has its own static
 * read/write pair that handles only its own fields. Optional language slots are written only when
 * present, so a language key missing on input stays missing on output.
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
 * The second type argument is fixed to general, while T varies with the value kept in entity_type.
 */
public class Translation<T extends EntityType> extends IntentionEntity<T, general>{

    /**
     * The no-arg constructor leaves this null; write passes it straight to
     * IntentUtils.writeEntityType, so it must be set before writing.
     */
    @Required
    private T entity_type;

    /**
     * Starts as Optional.empty() rather than null so write can test isPresent with no null check;
     * the setter wraps its argument with ofNullable, so passing null clears the slot.
     */
    private Optional<Slot<String>> source_language = Optional.empty();

    private Optional<Slot<String>> target_language = Optional.empty();

    /**
     * Unlike the language slots, read fetches this key unconditionally and write emits it whether
     * or not it was set.
     */
    @Required
    private Slot<String> word;

    /**
     * Gives IntentionEntity the stored entity type, which is null until a constructor or
     * setEntityType assigns it.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getSourceLanguage() {
        return this.source_language;
    }

    public Optional<Slot<String>> getTargetLanguage() {
        return this.target_language;
    }

    @Required
    public Slot<String> getWord() {
        return this.word;
    }

    @Required
    public Translation setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Translation setSourceLanguage(Slot<String> slot) {
        this.source_language = Optional.ofNullable(slot);
        return this;
    }

    public Translation setTargetLanguage(Slot<String> slot) {
        this.target_language = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public Translation setWord(Slot<String> word) {
        this.word = word;
        return this;
    }

    public Translation() {
    }

    public Translation(T entityType) {
        this.entity_type = entityType;
    }

    public Translation(T entityType, Slot<String> word) {
        this.entity_type = entityType;
        this.word = word;
    }

    /**
     * The optional argument goes only to readEntityType, together with the name "Translation". If
     * the word key is absent, reader.get returns null and IntentUtils.readSlot decides what
     * happens. The language keys are read only when reader.has reports them.
     */
    public static Translation read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Translation translation = new Translation<>(IntentUtils.readEntityType(reader, "Translation", optional));
        translation.setWord(IntentUtils.readSlot(reader.get("word"), String.class));
        if (reader.has("source_language")) {
            translation.setSourceLanguage(IntentUtils.readSlot(reader.get("source_language"), String.class));
        }

        if (reader.has("target_language")) {
            translation.setTargetLanguage(IntentUtils.readSlot(reader.get("target_language"), String.class));
        }

        return translation;
    }

    /**
     * The cast needs writeEntityType to return an object node. The slot keys are then added into
     * that same node, next to whatever keys the entity type wrote. Fields are read directly, so an
     * unset word is passed to writeSlot as null.
     */
    public static JsonNode write(Translation translation) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(translation.entity_type);
        writer.put("word", IntentUtils.writeSlot(translation.word));
        // Absent optionals produce no key at all, not a null value, which keeps presence the same
        // across a read/write round trip.
        if (translation.source_language.isPresent()) {
            writer.put("source_language", IntentUtils.writeSlot((Slot)translation.source_language.get()));
        }

        if (translation.target_language.isPresent()) {
            writer.put("target_language", IntentUtils.writeSlot((Slot)translation.target_language.get()));
        }

        return writer;
    }

    /**
     * Has no fields: read ignores the node and write returns an empty object, so this variant is
     * told apart only by its class.
     */
    public static class aiSubtitle implements EntityType {
        public aiSubtitle() {
        }

        public static Translation.aiSubtitle read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new Translation.aiSubtitle();
        }

        public static ObjectNode write(Translation.aiSubtitle subtitle) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Holds two required slots, a Long time gap and an Integer round, kept under the JSON keys
     * time_gap and round.
     */
    public static class dialogTranslation implements EntityType {
        @Required
        private Slot<Long> time_gap;

        @Required
        private Slot<Integer> round;

        @Required
        public Slot<Integer> getRound() {
            return this.round;
        }

        @Required
        public Slot<Long> getTimeGap() {
            return this.time_gap;
        }

        @Required
        public Translation.dialogTranslation setRound(Slot<Integer> round) {
            this.round = round;
            return this;
        }

        @Required
        public Translation.dialogTranslation setTimeGap(Slot<Long> timeGap) {
            this.time_gap = timeGap;
            return this;
        }

        public dialogTranslation() {
        }

        public dialogTranslation(Slot<Long> timeGap, Slot<Integer> round) {
            this.time_gap = timeGap;
            this.round = round;
        }

        /**
         * Builds through the no-arg constructor and setters; a missing key makes reader.get return
         * null, which is handed to readSlot.
         */
        public static Translation.dialogTranslation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Translation.dialogTranslation translation = new Translation.dialogTranslation();
            translation.setTimeGap(IntentUtils.readSlot(reader.get("time_gap"), Long.class));
            translation.setRound(IntentUtils.readSlot(reader.get("round"), Integer.class));
            return translation;
        }

        /**
         * Always emits both keys, in the order time_gap then round, even when a slot was never
         * set.
         */
        public static ObjectNode write(Translation.dialogTranslation translation) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.put("time_gap", IntentUtils.writeSlot(translation.time_gap));
            writer.put("round", IntentUtils.writeSlot(translation.round));
            return writer;
        }
    }

    /**
     * The single name slot holds a MorphologyType; read passes MorphologyType.class to readSlot as
     * the target type.
     */
    public static class morphology implements EntityType {
        @Required
        private Slot<Translation.MorphologyType> name;

        @Required
        public Slot<Translation.MorphologyType> getName() {
            return this.name;
        }

        @Required
        public Translation.morphology setName(Slot<Translation.MorphologyType> name) {
            this.name = name;
            return this;
        }

        public morphology() {
        }

        public morphology(Slot<Translation.MorphologyType> name) {
            this.name = name;
        }

        public static Translation.morphology read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            Translation.morphology result = new Translation.morphology();
            result.setName(IntentUtils.readSlot(reader.get("name"), Translation.MorphologyType.class));
            return result;
        }

        public static ObjectNode write(Translation.morphology morphology) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.put("name", IntentUtils.writeSlot(morphology.name));
            return writer;
        }
    }

    /**
     * Like aiSubtitle, carries no data; read and write exchange only an empty object.
     */
    public static class simultaneous implements EntityType {
        public simultaneous() {
        }

        public static Translation.simultaneous read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new Translation.simultaneous();
        }

        public static ObjectNode write(Translation.simultaneous simultaneous) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Carries no data; the reader is ignored and an empty object is written.
     */
    public static class wordSpelling implements EntityType {
        public wordSpelling() {
        }

        public static Translation.wordSpelling read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new Translation.wordSpelling();
        }

        public static ObjectNode write(Translation.wordSpelling spelling) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Carries no data; the reader is ignored and an empty object is written.
     */
    public static class screen implements EntityType {
        public screen() {
        }

        public static Translation.screen read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new Translation.screen();
        }

        public static ObjectNode write(Translation.screen screen) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static enum MorphologyType {
        @JsonEnumDefaultValue
        Plural(1, "Plural"),
        Done(2, "Done"),
        Past(3, "Past"),
        Ing(4, "Ing"),
        Adj(5, "Adj"),
        Conn(6, "Conn"),
        Adv(7, "Adv"),
        Noun(8, "Noun"),
        Third(9, "Third"),
        Verb(10, "Verb"),
        Prep(11, "Prep"),
        Er(12, "Er"),
        Est(13, "Est"),
        Synonym(14, "Synonym"),
        Antonym(15, "Antonym");

        private int id;
        private String name;

        private MorphologyType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Does a linear scan using String.equals, so matching is case-sensitive. find("Past")
         * returns Past (id 3), while find("past") and find(null) both end at the fallback. With
         * fifteen constants the fallback is never null.
         */
        public static Translation.MorphologyType find(String name) {
            Translation.MorphologyType[] types = values();
            int count = types.length;

            for(int i = 0; i < count; ++i) {
                Translation.MorphologyType type = types[i];
                if (type.name.equals(name)) {
                    return type;
                }
            }

            // Unknown names fall back to the first constant
            return values().length > 0 ? values()[0] : null;
        }

        public static Translation.MorphologyType read(String name) {
            return find(name);
        }

        /**
         * Returns the constant's name, and read(write(x)) gives back x for every constant because
         * the names are unique. A null type throws NullPointerException.
         */
        public static String write(Translation.MorphologyType type) {
            return type.getName();
        }
    }
}
