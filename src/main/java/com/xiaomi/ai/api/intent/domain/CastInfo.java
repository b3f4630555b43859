/*
 * Models an entity with a required movie-title slot, a required cast slot and three optional slots
 * (videos, character, semantic info), and converts it to and from a Jackson JSON tree. The static
 * read builds an instance through the fluent setters, using the same keys that write emits, so a
 * value written and then read back keeps its key names. Optional slots are held as Optional and
 * written only when present, while title and cast are always read and written. The entity reported
 * to the base class is always a new general instance.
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

public class CastInfo<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<Miai.MovieName> title;

    @Required
    private Slot<String> cast;

    /**
     * Optional fields start empty rather than null, so write can call isPresent on them even when
     * read never saw the key.
     */
    private Optional<Slot<Knowledge.Individual>> videos = Optional.empty();

    private Optional<Slot<Miai.Artist>> character = Optional.empty();

    private Optional<Slot<Knowledge.SemanticInfo>> semantic_info = Optional.empty();

    public static CastInfo read(JsonNode reader, Optional<String> entityType)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        CastInfo that = new CastInfo();

        // Required keys are read without a has check; JsonNode.get returns null for an absent key,
        // and what happens then depends on IntentUtils.readSlot.
        that.setTitle(IntentUtils.readSlot(reader.get("title"), Miai.MovieName.class));

        that.setCast(IntentUtils.readSlot(reader.get("cast"), String.class));

        if (reader.has("videos")) {
            that.setVideos(IntentUtils.readSlot(reader.get("videos"), Knowledge.Individual.class));
        }

        if (reader.has("character")) {
            that.setCharacter(IntentUtils.readSlot(reader.get("character"), Miai.Artist.class));
        }

        if (reader.has("semantic_info")) {
            that.setSemanticInfo(IntentUtils.readSlot(reader.get("semantic_info"), Knowledge.SemanticInfo.class));
        }

        return that;
    }

    public static JsonNode write(CastInfo val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();

        // Title and cast are set with no presence check, and because ObjectNode keeps insertion
        // order they come ahead of any optional key in the output.
        json.set("title", IntentUtils.writeSlot(val.title));
        json.set("cast", IntentUtils.writeSlot(val.cast));
        if (val.videos.isPresent()) {
            json.set("videos", IntentUtils.writeSlot((Slot) val.videos.get()));
        }
        if (val.character.isPresent()) {
            json.set("character", IntentUtils.writeSlot((Slot) val.character.get()));
        }
        if (val.semantic_info.isPresent()) {
            json.set("semantic_info", IntentUtils.writeSlot((Slot) val.semantic_info.get()));
        }

        return json;
    }

    public CastInfo() {
    }

    /**
     * Sets only the two required slots; the optional ones stay empty until their setters run.
     */
    public CastInfo(final Slot<Miai.MovieName> title, final Slot<String> cast) {
        this.title = title;
        this.cast = cast;
    }

    @Required
    public Slot<String> getCast() {
        return cast;
    }

    public Optional<Slot<Miai.Artist>> getCharacter() {
        return character;
    }

    public Optional<Slot<Knowledge.SemanticInfo>> getSemanticInfo() {
        return semantic_info;
    }

    @Required
    public Slot<Miai.MovieName> getTitle() {
        return title;
    }

    public Optional<Slot<Knowledge.Individual>> getVideos() {
        return videos;
    }

    @Required
    public CastInfo setCast(Slot<String> cast) {
        this.cast = cast;
        return this;
    }

    public CastInfo setCharacter(Slot<Miai.Artist> character) {
        // ofNullable turns a null argument into an empty Optional, so passing null clears the slot
        // and write then omits the character key.
        this.character = Optional.ofNullable(character);
        return this;
    }

    public CastInfo setSemanticInfo(Slot<Knowledge.SemanticInfo> semantic_info) {
        this.semantic_info = Optional.ofNullable(semantic_info);
        return this;
    }

    @Required
    public CastInfo setTitle(Slot<Miai.MovieName> title) {
        this.title = title;
        return this;
    }

    public CastInfo setVideos(Slot<Knowledge.Individual> videos) {
        this.videos = Optional.ofNullable(videos);
        return this;
    }

    @Override
    protected T entity() {
        // Every call builds a new general object and casts it unchecked to T.
        return (T) new general();
    }
}
