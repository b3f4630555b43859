/*
 * Models a music-information intent entity whose concrete kind is one of the nested EntityType
 * classes. The kind is held in entity_type and handed to the IntentionEntity base through
 * entity(). Each nested kind has static read and write methods that map it to and from a Jackson
 * ObjectNode. song and lyric carry one Slot of Miai.Song, while the other kinds carry no fields,
 * so their read ignores the input and their write yields an empty object. The outer read passes
 * the whole JSON node, the label "MusicInfo" and the optional name to IntentUtils.readEntityType
 * and wraps the kind it returns; the outer write passes entity_type back to
 * IntentUtils.writeEntityType.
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

/**
 * 音乐信息
 */
public class MusicInfo<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Kind whose only payload is a song slot stored under the JSON key "name"; read and write use
     * that same key, so what write emits is laid out the way read looks it up.
     */
    public static class song implements EntityType {
        /**
         * 歌曲
         */
        @Required
        private Slot<Miai.Song> name;

        @Required
        public Slot<Miai.Song> getName() {
            return name;
        }

        /**
         * Returns this so calls can be chained after construction.
         */
        @Required
        public song setName(Slot<Miai.Song> name) {
            this.name = name;
            return this;
        }

        public song(Slot<Miai.Song> name) {
            this.name = name;
        }

        /**
         * Leaves name null; read uses this constructor and then fills the slot through setName.
         */
        public song() {
        }

        public static song read(JsonNode in) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            song object = new song();
            // Jackson's get returns null when the key is absent, and that value goes straight to
            // readSlot; Miai.Song.class is passed explicitly because the slot's generic type is
            // erased at runtime.
            object.setName(IntentUtils.<Miai.Song>readSlot((in.get("name")), Miai.Song.class));
            return object;
        }

        public static ObjectNode write(song object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            // Reads the field directly rather than through getName and stores the result under
            // "name", the key read expects.
            s.set("name", IntentUtils.writeSlot(object.name));
            return s;
        }
    }

    /**
     * Same shape as song, but the Miai.Song slot lives in a field named song and under the JSON
     * key "song" rather than "name".
     */
    public static class lyric implements EntityType {
        /**
         * 歌曲
         */
        @Required
        private Slot<Miai.Song> song;

        @Required
        public Slot<Miai.Song> getSong() {
            return song;
        }

        @Required
        public lyric setSong(Slot<Miai.Song> song) {
            this.song = song;
            return this;
        }

        public lyric(Slot<Miai.Song> song) {
            this.song = song;
        }

        public lyric() {
        }

        public static lyric read(JsonNode in) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            lyric object = new lyric();
            // Looks up "song", the same key write emits for this kind.
            object.setSong(IntentUtils.<Miai.Song>readSlot((in.get("song")), Miai.Song.class));
            return object;
        }

        public static ObjectNode write(lyric object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            s.set("song", IntentUtils.writeSlot(object.song));
            return s;
        }
    }

    /**
     * Marker kind with no fields: read builds a new instance without looking at in, and write
     * returns a fresh empty ObjectNode; lyricist, composer, album and artist below follow the same
     * pattern.
     */
    public static class songwriter implements EntityType {

        public static songwriter read(JsonNode in) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
            songwriter object = new songwriter();
            return object;
        }

        public static ObjectNode write(songwriter object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            return s;
        }
    }

    public static class lyricist implements EntityType {

        public static lyricist read(JsonNode in) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new lyricist();
        }

        public static ObjectNode write(lyricist object) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            return s;
        }
    }

    public static class composer implements EntityType {

        public static composer read(JsonNode in) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new composer();
        }

        public static ObjectNode write(composer object) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            return s;
        }
    }

    public static class album implements EntityType {

        public static album read(JsonNode in) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new album();
        }

        public static ObjectNode write(album object) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            return s;
        }
    }

    public static class artist implements EntityType {

        public static artist read(JsonNode in) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new artist();
        }

        public static ObjectNode write(artist object) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            return s;
        }
    }

    /**
     * Concrete kind of this entity; it is set by the one-argument constructor, by setEntityType or
     * by read, and stays null after the no-argument constructor until set.
     */
    @Required
    private T entity_type;

    /**
     * Gives the IntentionEntity base, parameterized by the same T, access to the kind.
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
     * Returns the raw MusicInfo type, so a chained call no longer carries T.
     */
    @Required
    public MusicInfo setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MusicInfo(T entity_type) {
        this.entity_type = entity_type;
    }

    public MusicInfo() {
    }

    /**
     * Which kind is built is decided by IntentUtils.readEntityType from the node, the fixed label
     * "MusicInfo" and the optional name; the result is wrapped in a raw MusicInfo without a type
     * check on T.
     */
    public static MusicInfo read(JsonNode in, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MusicInfo object = new MusicInfo(IntentUtils.readEntityType(in, "MusicInfo", name));
        return object;
    }

    /**
     * Output is whatever writeEntityType produces for entity_type; MusicInfo adds no keys of its
     * own.
     */
    public static JsonNode write(MusicInfo object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast throws ClassCastException if writeEntityType returns anything other than an
        // ObjectNode.
        ObjectNode s = (ObjectNode) IntentUtils.writeEntityType(object.entity_type);
        return s;
    }

}
