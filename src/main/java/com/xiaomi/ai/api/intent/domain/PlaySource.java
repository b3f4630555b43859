/*
 * Models a play-source entity made of two optional slots, a content type and a keyword, and maps
 * it to and from a Jackson JSON object. read copies only the keys present in the input into a new
 * instance through the setters, and write emits a key only for slots that are present. The nested
 * ContentType enum turns the about_slot string into a constant, defaulting to its first constant
 * when nothing matches.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class PlaySource<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Kinds for about_slot. Each constant's stored name equals its identifier, so read and write
     * convert between "Episode" and Episode in both directions.
     */
    public enum ContentType {
        /**
         * Name is both the Jackson default for unknown values and values()[0], so Jackson and find
         * agree on the fallback.
         */
        @JsonEnumDefaultValue
        Name(1, "Name"),
        Artist(2, "Artist"),
        Episode(3, "Episode"),
        ;

        private int id;
        private String name;
        ContentType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive match on the stored name: find("Artist") gives Artist, but find("artist")
         * or find(null) matches nothing and returns Name.
         */
        public static ContentType find(String name) {
            for (ContentType t : ContentType.values()) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
            return (ContentType.values().length > 0) ? ContentType.values()[0] : null;
        }
        public static ContentType read(String s) {
            return ContentType.find(s);
        }
        public static String write(ContentType value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /** 关联类型 */
    private Optional<Slot<ContentType>> about_slot = Optional.empty();

    /** 关键词 */
    private Optional<Slot<String>> keyword = Optional.empty();

    public static PlaySource read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        PlaySource entity = new PlaySource();

        if (reader.has("about_slot")) {
            entity.setAboutSlot(IntentUtils.readSlot(reader.get("about_slot"),
                                                                       PlaySource.ContentType.class));
        }

        if (reader.has("keyword")) {
            entity.setKeyword(IntentUtils.readSlot(reader.get("keyword"),
                                                                String.class));
        }

        return entity;
    }

    public static ObjectNode write(PlaySource entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

        if (entity.about_slot.isPresent()) {
            // The (Slot) cast is required because the raw PlaySource parameter makes get() return
            // Object.
            writer.set("about_slot", IntentUtils.writeSlot((Slot) entity.about_slot.get()));
        }

        if (entity.keyword.isPresent()) {
            writer.set("keyword", IntentUtils.writeSlot((Slot) entity.keyword.get()));
        }

        return writer;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T entity() {
        // Every call creates a new general and casts it to T unchecked; no entity type is stored
        // on the instance.
        return (T)new general();
    }

    public Optional<Slot<ContentType>> getAboutSlot() {
        return this.about_slot;
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    public PlaySource setAboutSlot(Slot<ContentType> value) {
        this.about_slot = Optional.ofNullable(value);
        return this;
    }

    public PlaySource setKeyword(Slot<String> value) {
        this.keyword = Optional.ofNullable(value);
        return this;
    }

}
