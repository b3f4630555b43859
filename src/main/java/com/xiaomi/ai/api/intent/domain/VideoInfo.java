/*
 * Models a video-information intent entity: a required entity-type payload T plus an optional
 * content-provider slot, with static read and write methods that convert it to and from Jackson
 * JSON trees. read gets the entity type through IntentUtils.readEntityType and then looks for
 * content_provider in the same JSON object. write does the reverse: it builds the entity type's
 * object and adds content_provider next to its fields. The nested seasonEpisode, name and artist
 * classes are EntityType payloads whose optional slots are read and written key by key. The
 * EpisodeType and ArtistType enums are the value types of two of those slots and convert by name.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * T is the entity-type payload, and the second IntentionEntity type argument is fixed to general.
 */
public class VideoInfo<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Starts empty, so write leaves out the content_provider key unless read found one or the
     * setter was called.
     */
    private Optional<Slot<Miai.ContentProvider>> content_provider = Optional.empty();

    /**
     * The no-arg constructor leaves this null until setEntityType or the one-argument constructor
     * supplies it, and write passes it straight to IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    /**
     * Works in two passes over the same node: first the entity type, by passing the name
     * "VideoInfo" and check_entity_type to IntentUtils.readEntityType, then the optional
     * content_provider key. A missing key leaves content_provider empty. JsonNode.has is also true
     * for a key that holds JSON null, so such a key still goes to readSlot. Reflection and JSON
     * exceptions propagate unchanged.
     */
    public static VideoInfo read(JsonNode reader, Optional<String> check_entity_type) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        VideoInfo ret = new VideoInfo<>(IntentUtils.readEntityType(reader, "VideoInfo", check_entity_type));
        if (reader.has("content_provider")) {
            ret.setContentProvider(IntentUtils.<Miai.ContentProvider>readSlot(reader.get("content_provider"), Miai.ContentProvider.class));
        }
        return ret;
    }

    /**
     * Mirrors read: content_provider goes into the same object as the entity type's fields, which
     * is where read looks for it, and it is added only when present.
     */
    public static JsonNode write(VideoInfo input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The result is cast to ObjectNode so content_provider can be put into the same object
        // that carries the entity type's fields.
        ObjectNode entity = (ObjectNode) IntentUtils.writeEntityType(input.entity_type);

        if (input.content_provider.isPresent()) {
            // ObjectNode.put replaces any content_provider field that the entity type's JSON
            // already holds.
            entity.put("content_provider", IntentUtils.writeSlot((Slot) input.content_provider.get()));
        }
        return entity;
    }

    /**
     * Supplies the stored payload to IntentionEntity, and returns null while no entity type has
     * been set.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Leaves entity_type null; set it with setEntityType before write reads it.
     */
    public VideoInfo() {
    }

    public Optional<Slot<Miai.ContentProvider>> getContentProvider() {
        return this.content_provider;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * VideoInfo<>(payload).setContentProvider(slot).
     */
    public VideoInfo setContentProvider(Slot<Miai.ContentProvider> content_provider) {
        this.content_provider = Optional.ofNullable(content_provider);
        return this;
    }

    @Required
    public VideoInfo setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Sets the required entity type at construction; read builds its result through this
     * constructor.
     */
    public VideoInfo(T t) {
        this.entity_type = t;
    }

    /**
     * Entity-type payload with eight optional slots, each read from and written to the JSON key
     * that matches its field name. The three title fields are MovieName slots, and cur_episode and
     * episode both hold Episode slots under separate keys.
     */
    public static class seasonEpisode implements EntityType {
        private Optional<Slot<Miai.MovieName>> name = Optional.empty();

        private Optional<Slot<Miai.MovieName>> main_name = Optional.empty();

        private Optional<Slot<Miai.MovieName>> sub_name = Optional.empty();

        private Optional<Slot<Miai.Episode>> cur_episode = Optional.empty();

        private Optional<Slot<Miai.Artist>> artist = Optional.empty();

        private Optional<Slot<Miai.Season>> season = Optional.empty();

        private Optional<Slot<Miai.Episode>> episode = Optional.empty();

        private Optional<Slot<EpisodeType>> episode_type = Optional.empty();

        /**
         * Checks each key on its own, so any subset may be present. Absent keys leave their fields
         * empty, an empty object gives an instance with every slot empty, and keys not listed here
         * are ignored.
         */
        public static seasonEpisode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            seasonEpisode ret = new seasonEpisode();
            if (reader.has("name")) {
                ret.setName(IntentUtils.<Miai.MovieName>readSlot(reader.get("name"), Miai.MovieName.class));
            }
            if (reader.has("main_name")) {
                ret.setMainName(IntentUtils.<Miai.MovieName>readSlot(reader.get("main_name"), Miai.MovieName.class));
            }
            if (reader.has("sub_name")) {
                ret.setSubName(IntentUtils.<Miai.MovieName>readSlot(reader.get("sub_name"), Miai.MovieName.class));
            }
            if (reader.has("cur_episode")) {
                ret.setCurEpisode(IntentUtils.<Miai.Episode>readSlot(reader.get("cur_episode"), Miai.Episode.class));
            }
            if (reader.has("artist")) {
                ret.setArtist(IntentUtils.<Miai.Artist>readSlot(reader.get("artist"), Miai.Artist.class));
            }
            if (reader.has("season")) {
                ret.setSeason(IntentUtils.<Miai.Season>readSlot(reader.get("season"), Miai.Season.class));
            }
            if (reader.has("episode")) {
                ret.setEpisode(IntentUtils.<Miai.Episode>readSlot(reader.get("episode"), Miai.Episode.class));
            }
            if (reader.has("episode_type")) {
                ret.setEpisodeType(IntentUtils.<EpisodeType>readSlot(reader.get("episode_type"), EpisodeType.class));
            }
            return ret;
        }

        /**
         * Emits only the slots that are present, in the fixed order below, so an instance with
         * nothing set becomes {}. The key names are the same ones read looks for.
         */
        public static ObjectNode write(seasonEpisode input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            if (input.name.isPresent()) {
                o.put("name", IntentUtils.writeSlot(input.name.get()));
            }
            if (input.main_name.isPresent()) {
                o.put("main_name", IntentUtils.writeSlot(input.main_name.get()));
            }
            if (input.sub_name.isPresent()) {
                o.put("sub_name", IntentUtils.writeSlot(input.sub_name.get()));
            }
            if (input.cur_episode.isPresent()) {
                o.put("cur_episode", IntentUtils.writeSlot(input.cur_episode.get()));
            }
            if (input.artist.isPresent()) {
                o.put("artist", IntentUtils.writeSlot(input.artist.get()));
            }
            if (input.season.isPresent()) {
                o.put("season", IntentUtils.writeSlot(input.season.get()));
            }
            if (input.episode.isPresent()) {
                o.put("episode", IntentUtils.writeSlot(input.episode.get()));
            }
            if (input.episode_type.isPresent()) {
                o.put("episode_type", IntentUtils.writeSlot(input.episode_type.get()));
            }
            return o;
        }

        public Optional<Slot<Miai.Artist>> getArtist() {
            return this.artist;
        }

        public Optional<Slot<Miai.Episode>> getCurEpisode() {
            return this.cur_episode;
        }

        public Optional<Slot<Miai.Episode>> getEpisode() {
            return this.episode;
        }

        public Optional<Slot<EpisodeType>> getEpisodeType() {
            return this.episode_type;
        }

        public Optional<Slot<Miai.MovieName>> getMainName() {
            return this.main_name;
        }

        public Optional<Slot<Miai.MovieName>> getName() {
            return this.name;
        }

        public Optional<Slot<Miai.Season>> getSeason() {
            return this.season;
        }

        public Optional<Slot<Miai.MovieName>> getSubName() {
            return this.sub_name;
        }

        /**
         * Each setter replaces the previous slot and returns this for chaining.
         */
        public seasonEpisode setArtist(Slot<Miai.Artist> artist) {
            this.artist = Optional.ofNullable(artist);
            return this;
        }

        public seasonEpisode setCurEpisode(Slot<Miai.Episode> cur_episode) {
            this.cur_episode = Optional.ofNullable(cur_episode);
            return this;
        }

        public seasonEpisode setEpisode(Slot<Miai.Episode> episode) {
            this.episode = Optional.ofNullable(episode);
            return this;
        }

        public seasonEpisode setEpisodeType(Slot<EpisodeType> episode_type) {
            this.episode_type = Optional.ofNullable(episode_type);
            return this;
        }

        public seasonEpisode setMainName(Slot<Miai.MovieName> main_name) {
            this.main_name = Optional.ofNullable(main_name);
            return this;
        }

        public seasonEpisode setName(Slot<Miai.MovieName> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public seasonEpisode setSeason(Slot<Miai.Season> season) {
            this.season = Optional.ofNullable(season);
            return this;
        }

        public seasonEpisode setSubName(Slot<Miai.MovieName> sub_name) {
            this.sub_name = Optional.ofNullable(sub_name);
            return this;
        }
    }

    /**
     * Smallest title payload: only the name, main_name and sub_name MovieName slots, handled the
     * same way as in seasonEpisode.
     */
    public static class name implements EntityType {
        private Optional<Slot<Miai.MovieName>> name = Optional.empty();

        private Optional<Slot<Miai.MovieName>> main_name = Optional.empty();

        private Optional<Slot<Miai.MovieName>> sub_name = Optional.empty();

        /**
         * Reads each of the three keys only if it is present; any other keys in the object are
         * ignored.
         */
        public static name read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            name ret = new name();
            if (reader.has("name")) {
                ret.setName(IntentUtils.<Miai.MovieName>readSlot(reader.get("name"), Miai.MovieName.class));
            }
            if (reader.has("main_name")) {
                ret.setMainName(IntentUtils.<Miai.MovieName>readSlot(reader.get("main_name"), Miai.MovieName.class));
            }
            if (reader.has("sub_name")) {
                ret.setSubName(IntentUtils.<Miai.MovieName>readSlot(reader.get("sub_name"), Miai.MovieName.class));
            }
            return ret;
        }

        /**
         * Writes the present slots in name, main_name, sub_name order, and empty slots produce no
         * key.
         */
        public static ObjectNode write(name input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            if (input.name.isPresent()) {
                o.put("name", IntentUtils.writeSlot(input.name.get()));
            }
            if (input.main_name.isPresent()) {
                o.put("main_name", IntentUtils.writeSlot(input.main_name.get()));
            }
            if (input.sub_name.isPresent()) {
                o.put("sub_name", IntentUtils.writeSlot(input.sub_name.get()));
            }
            return o;
        }

        public Optional<Slot<Miai.MovieName>> getMainName() {
            return this.main_name;
        }

        public Optional<Slot<Miai.MovieName>> getName() {
            return this.name;
        }

        public Optional<Slot<Miai.MovieName>> getSubName() {
            return this.sub_name;
        }

        public name setMainName(Slot<Miai.MovieName> main_name) {
            this.main_name = Optional.ofNullable(main_name);
            return this;
        }

        public name setName(Slot<Miai.MovieName> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public name setSubName(Slot<Miai.MovieName> sub_name) {
            this.sub_name = Optional.ofNullable(sub_name);
            return this;
        }
    }

    /**
     * Title-style payload with one extra artist_type slot holding an ArtistType; its three name
     * fields are MovieName slots, as in the name payload.
     */
    public static class artist implements EntityType {
        private Optional<Slot<Miai.MovieName>> name = Optional.empty();

        private Optional<Slot<Miai.MovieName>> main_name = Optional.empty();

        private Optional<Slot<Miai.MovieName>> sub_name = Optional.empty();

        private Optional<Slot<ArtistType>> artist_type = Optional.empty();

        public static artist read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            artist ret = new artist();
            if (reader.has("name")) {
                ret.setName(IntentUtils.<Miai.MovieName>readSlot(reader.get("name"), Miai.MovieName.class));
            }
            if (reader.has("main_name")) {
                ret.setMainName(IntentUtils.<Miai.MovieName>readSlot(reader.get("main_name"), Miai.MovieName.class));
            }
            if (reader.has("sub_name")) {
                ret.setSubName(IntentUtils.<Miai.MovieName>readSlot(reader.get("sub_name"), Miai.MovieName.class));
            }
            // artist_type is read as an ArtistType slot; turning the JSON value into a constant is
            // left to IntentUtils.readSlot.
            if (reader.has("artist_type")) {
                ret.setArtistType(IntentUtils.<ArtistType>readSlot(reader.get("artist_type"), ArtistType.class));
            }
            return ret;
        }

        /**
         * Follows the same present-only rule as the other payloads, with artist_type written last.
         */
        public static ObjectNode write(artist input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            if (input.name.isPresent()) {
                o.put("name", IntentUtils.writeSlot(input.name.get()));
            }
            if (input.main_name.isPresent()) {
                o.put("main_name", IntentUtils.writeSlot(input.main_name.get()));
            }
            if (input.sub_name.isPresent()) {
                o.put("sub_name", IntentUtils.writeSlot(input.sub_name.get()));
            }
            if (input.artist_type.isPresent()) {
                o.put("artist_type", IntentUtils.writeSlot(input.artist_type.get()));
            }
            return o;
        }

        public Optional<Slot<ArtistType>> getArtistType() {
            return this.artist_type;
        }

        public Optional<Slot<Miai.MovieName>> getMainName() {
            return this.main_name;
        }

        public Optional<Slot<Miai.MovieName>> getName() {
            return this.name;
        }

        public Optional<Slot<Miai.MovieName>> getSubName() {
            return this.sub_name;
        }

        public artist setArtistType(Slot<ArtistType> artist_type) {
            this.artist_type = Optional.ofNullable(artist_type);
            return this;
        }

        public artist setMainName(Slot<Miai.MovieName> main_name) {
            this.main_name = Optional.ofNullable(main_name);
            return this;
        }

        public artist setName(Slot<Miai.MovieName> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public artist setSubName(Slot<Miai.MovieName> sub_name) {
            this.sub_name = Optional.ofNullable(sub_name);
            return this;
        }
    }

    /**
     * Value type of seasonEpisode.episode_type; read and write go by the name string, not by the
     * id.
     */
    public enum EpisodeType {
        @JsonEnumDefaultValue Default(0, "Default"),
        UpdateEpisode(1, "UpdateEpisode"),
        TotalEpisode(2, "TotalEpisode"),
        CurEpisode(3, "CurEpisode"),
        LeftEpisode(4, "LeftEpisode");

        /**
         * Numeric id starting at 0; read and write do not use it.
         */
        private int id;

        /**
         * For every constant here the wire name is the same as the constant's own name.
         */
        private String name;

        /**
         * Linear scan with an exact, case-sensitive comparison. For example, find("CurEpisode")
         * returns CurEpisode, while find("curepisode") and find(null) both return Default, because
         * String.equals is false for any other text and for null.
         */
        public static EpisodeType find(String name) {
            EpisodeType[] types = values();
            int count = types.length;
            for (int index = 0; index < count; index++) {
                EpisodeType t = types[index];
                if (t.name.equals(name))
                    return t;
            }
            // unknown names fall back to the first constant
            return (values()).length > 0 ? values()[0] : null;
        }

        /**
         * Used for decoding. It never returns null because the enum has five constants, so input
         * it does not recognise becomes Default.
         */
        public static EpisodeType read(String name) {
            return find(name);
        }

        /**
         * Inverse of read for known names, e.g. write(LeftEpisode) gives "LeftEpisode". A null
         * input throws NullPointerException.
         */
        public static String write(EpisodeType input) {
            return input.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        EpisodeType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Value type of artist.artist_type, converted by name in the same way as EpisodeType.
     */
    public enum ArtistType {
        /**
         * Artist is both the Jackson default for unknown values and the constant find falls back
         * to.
         */
        @JsonEnumDefaultValue Artist(0, "Artist"),
        Actor(1, "Actor"),
        Director(2, "Director"),
        Singer(3, "Singer");

        private int id;

        private String name;

        /**
         * For example, find("Director") returns Director, while find("director"), find("") and
         * find(null) all return Artist.
         */
        public static ArtistType find(String name) {
            ArtistType[] types = values();
            int count = types.length;
            for (int index = 0; index < count; index++) {
                ArtistType t = types[index];
                if (t.name.equals(name))
                    return t;
            }
            // unknown names fall back to the first constant
            return (values()).length > 0 ? values()[0] : null;
        }

        public static ArtistType read(String name) {
            return find(name);
        }

        /**
         * For example, write(Singer) gives "Singer"; input must be non-null.
         */
        public static String write(ArtistType input) {
            return input.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        ArtistType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
