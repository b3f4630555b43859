/*
 * Represents a joke intent: a required entity type plus four optional slots for audience, tag,
 * keyword and a contains flag, all kept in one JSON object alongside the entity-type data. read
 * builds the entity type through readEntityType with the name Joke and the label, then fills each
 * slot whose key is present. write starts from writeEntityType's node and adds the present slots.
 * The audience slot holds an AudienceType enum that maps names to constants and falls back to its
 * first constant for an unknown name. The nested poisonSoup and tongueTwister types carry no data
 * and write as empty objects.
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

public class Joke<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Joke setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * The one slot typed with a nested enum; readSlot is passed AudienceType.class for it.
     */
    private Optional<Slot<AudienceType>> audience = Optional.empty();

    private Optional<Slot<String>> tag = Optional.empty();

    private Optional<Slot<String>> keyword = Optional.empty();

    private Optional<Slot<Boolean>> contains = Optional.empty();

    public Optional<Slot<AudienceType>> getAudience() {
        return audience;
    }

    public Optional<Slot<Boolean>> getContains() {
        return contains;
    }

    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    public Optional<Slot<String>> getTag() {
        return tag;
    }

    public Joke setAudience(Slot<AudienceType> audience) {
        this.audience = Optional.ofNullable(audience);
        return this;
    }

    public Joke setContains(Slot<Boolean> contains) {
        this.contains = Optional.ofNullable(contains);
        return this;
    }

    public Joke setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    public Joke setTag(Slot<String> tag) {
        this.tag = Optional.ofNullable(tag);
        return this;
    }

    public static Joke read(JsonNode reader, Optional<String> label)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is read first. Each of the four optional slots that follow depends only
        // on whether its own key is present.
        Joke joke = new Joke(
                IntentUtils.readEntityType(reader, "Joke", label)
        );

        if (reader.has("audience")) {
            joke.setAudience(IntentUtils.readSlot(reader.get("audience"), AudienceType.class));
        }

        if (reader.has("tag")) {
            joke.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
        }

        if (reader.has("keyword")) {
            joke.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
        }

        if (reader.has("contains")) {
            joke.setContains(IntentUtils.readSlot(reader.get("contains"), Boolean.class));
        }

        return joke;
    }

    public static JsonNode write(Joke joke)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(joke.entity_type);
        // Raw casts let writeSlot take slots of AudienceType, String and Boolean alike; absent
        // slots add no key.
        if (joke.audience.isPresent()) {
            writer.set("audience", IntentUtils.writeSlot((Slot) joke.audience.get()));
        }

        if (joke.tag.isPresent()) {
            writer.set("tag", IntentUtils.writeSlot((Slot) joke.tag.get()));
        }

        if (joke.keyword.isPresent()) {
            writer.set("keyword", IntentUtils.writeSlot((Slot) joke.keyword.get()));
        }

        if (joke.contains.isPresent()) {
            writer.set("contains", IntentUtils.writeSlot((Slot) joke.contains.get()));
        }

        return writer;
    }

    public Joke(T entity_type) {
        this.entity_type = entity_type;
    }

    public Joke() {
    }

    public enum AudienceType {
        /**
         * Marks Children as the constant Jackson uses for unrecognised names when its
         * read-unknown-enum-values-using-default feature is on. This matches the fallback in find.
         */
        @JsonEnumDefaultValue
        Children(1, "Children"),
        Public(2, "Public"),
        Adult(3, "Adult");

        /**
         * id and name are fixed per constant. Each name equals the constant's own identifier, so
         * find and write round-trip.
         */
        private int id;
        private String name;

        private AudienceType(int id, String name) {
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
         * Compares case-sensitively with equals, in declaration order. A null or unmatched name
         * returns the first constant, so find("adult") and find("Teen") both give Children, while
         * find("Adult") gives Adult.
         */
        public static AudienceType find(String name) {
            for (AudienceType type : AudienceType.values()) {
                if (type.getName().equals(name)) {
                    return type;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static AudienceType read(String type) {
            return find(type);
        }

        /**
         * Returns the display name, which is also what find accepts; a null type throws
         * NullPointerException on getName.
         */
        public static String write(AudienceType type) {
            return type.getName();
        }
    }


    public static class poisonSoup implements EntityType {
        /**
         * Ignores reader entirely, so any input, including one with extra keys, yields a new
         * poisonSoup with no state.
         */
        public static poisonSoup read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new poisonSoup();
        }

        public static ObjectNode write(poisonSoup jokePoisonSoupValue)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Returns an empty object node because the type has no fields.
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

        public poisonSoup() {
        }
    }

    /**
     * Behaves like poisonSoup: it has no fields, ignores reader and writes an empty object.
     */
    public static class tongueTwister implements EntityType {
        public static tongueTwister read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new tongueTwister();
        }

        public static ObjectNode write(tongueTwister jokeTongueTwisterValue)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            return writer;
        }

        public tongueTwister() {
        }
    }
}
