/*
 * Maps a radio-station intent to and from JSON: a required entity type plus four optional slots
 * for station name, sound name, artist and content provider. read first resolves the entity type
 * through IntentUtils.readEntityType under the name "StationInfo", then fills each optional slot
 * only when its key exists in the input. write starts from the node produced for the entity type
 * and adds each present slot to it, so entity-type keys and slot keys share one object. The nested
 * content, artist and seasonEpisode classes are entity types with their own optional or empty
 * payloads.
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
 * 电台通用内容
 */
public class StationInfo<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Optional fields start empty rather than null, so write can test isPresent directly; every
     * setter keeps that rule by wrapping its argument with ofNullable.
     */
    private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.RadioName>> name = Optional.empty();
    private Optional<Slot<String>> sound_name = Optional.empty();
    private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Artist>> artist = Optional.empty();
    private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.ContentProvider>> content_provider = Optional.empty();
    /**
     * The required entity type is assigned only by the one-argument constructor and setEntityType,
     * so an instance made with the no-argument constructor holds null here.
     */
    @Required
    private T entity_type;

    public StationInfo() {}

    public static StationInfo read(JsonNode reader, Optional<String> $explictTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type must be resolved first because the constructor takes it; only after that
        // are the four slots filled, each into its own field.
        com.xiaomi.ai.api.intent.domain.StationInfo $this = new com.xiaomi.ai.api.intent.domain.StationInfo(IntentUtils.readEntityType(reader, "StationInfo", $explictTypeName));
        // Jackson's has returns true even for a key holding an explicit JSON null, so such a node
        // is still handed to readSlot; only a missing key leaves the slot empty.
        if (reader.has("name")) {
          $this.setName(IntentUtils.readSlot(reader.get("name"), com.xiaomi.ai.api.intent.slots.Miai.RadioName.class));
        }
        if (reader.has("sound_name")) {
          $this.setSoundName(IntentUtils.readSlot(reader.get("sound_name"), String.class));
        }
        if (reader.has("artist")) {
          $this.setArtist(IntentUtils.readSlot(reader.get("artist"), com.xiaomi.ai.api.intent.slots.Miai.Artist.class));
        }
        if (reader.has("content_provider")) {
          $this.setContentProvider(IntentUtils.readSlot(reader.get("content_provider"), com.xiaomi.ai.api.intent.slots.Miai.ContentProvider.class));
        }
        return $this;
    }

    public static JsonNode write(com.xiaomi.ai.api.intent.domain.StationInfo $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity-type node is cast to ObjectNode and reused as the output, so a slot key
        // written below replaces any entity-type key of the same name.
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType($this.entity_type);
        if ($this.name.isPresent()) {
          // The raw Slot cast passes the generic slot to writeSlot, and get runs only after
          // isPresent, so an empty Optional is never unwrapped.
          writer.set("name", IntentUtils.writeSlot((Slot) $this.name.get()));
        }
        if ($this.sound_name.isPresent()) {
          writer.set("sound_name", IntentUtils.writeSlot((Slot) $this.sound_name.get()));
        }
        if ($this.artist.isPresent()) {
          writer.set("artist", IntentUtils.writeSlot((Slot) $this.artist.get()));
        }
        if ($this.content_provider.isPresent()) {
          writer.set("content_provider", IntentUtils.writeSlot((Slot) $this.content_provider.get()));
        }
        return writer;
    }

    /**
     * Hands the stored entity type to the IntentionEntity base rather than building a new general
     * on each call.
     */
    @Override
    protected T entity() {
      return this.entity_type;
    }

    public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Artist>> getArtist() {
      return this.artist;
    }

    /**
     * 音频内容提供商
     */
    public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.ContentProvider>> getContentProvider() {
      return this.content_provider;
    }

    @Required
    public T getEntityType() {
      return this.entity_type;
    }

    public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.RadioName>> getName() {
      return this.name;
    }

    public Optional<Slot<String>> getSoundName() {
      return this.sound_name;
    }

    /**
     * Setters return this for chaining, e.g. new StationInfo<>(type).setName(n).setArtist(a).
     * Passing null clears a slot back to empty, so write then omits its key.
     */
    public com.xiaomi.ai.api.intent.domain.StationInfo setArtist(Slot<com.xiaomi.ai.api.intent.slots.Miai.Artist> value) {
      this.artist = Optional.ofNullable(value);
      return this;
    }

    /**
     * 音频内容提供商
     */
    public com.xiaomi.ai.api.intent.domain.StationInfo setContentProvider(Slot<com.xiaomi.ai.api.intent.slots.Miai.ContentProvider> value) {
      this.content_provider = Optional.ofNullable(value);
      return this;
    }

    @Required
    public com.xiaomi.ai.api.intent.domain.StationInfo setEntityType(T value) {
      this.entity_type = value;
      return this;
    }

    public com.xiaomi.ai.api.intent.domain.StationInfo setName(Slot<com.xiaomi.ai.api.intent.slots.Miai.RadioName> value) {
      this.name = Optional.ofNullable(value);
      return this;
    }

    public com.xiaomi.ai.api.intent.domain.StationInfo setSoundName(Slot<String> value) {
      this.sound_name = Optional.ofNullable(value);
      return this;
    }

    public StationInfo(T entity_type) {
      this.entity_type = entity_type;
    }

    /**
     * An entity type with two optional text slots, type and tag. Each is read only when its key
     * exists and written only when present, so a content with neither serializes to {}.
     */
    public static class content implements EntityType {
      private Optional<Slot<String>> type = Optional.empty();
      private Optional<Slot<String>> tag = Optional.empty();

      public static content read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        com.xiaomi.ai.api.intent.domain.StationInfo.content $this = new com.xiaomi.ai.api.intent.domain.StationInfo.content();
        if (reader.has("type")) {
          $this.setType(IntentUtils.readSlot(reader.get("type"), String.class));
        }
        if (reader.has("tag")) {
          $this.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
        }
        return $this;
      }

      public static ObjectNode write(com.xiaomi.ai.api.intent.domain.StationInfo.content $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if ($this.type.isPresent()) {
          writer.set("type", IntentUtils.writeSlot($this.type.get()));
        }
        if ($this.tag.isPresent()) {
          writer.set("tag", IntentUtils.writeSlot($this.tag.get()));
        }
        return writer;
      }

      public Optional<Slot<String>> getTag() {
        return this.tag;
      }

      public Optional<Slot<String>> getType() {
        return this.type;
      }

      public com.xiaomi.ai.api.intent.domain.StationInfo.content setTag(Slot<String> value) {
        this.tag = Optional.ofNullable(value);
        return this;
      }

      public com.xiaomi.ai.api.intent.domain.StationInfo.content setType(Slot<String> value) {
        this.type = Optional.ofNullable(value);
        return this;
      }
    }

    /**
     * Carries no data: read ignores the input node, and write always returns a new empty object.
     */
    public static class artist implements EntityType {
      public static artist read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return new artist();
      }

      public static ObjectNode write(com.xiaomi.ai.api.intent.domain.StationInfo.artist $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
      }
    }

    /**
     * Entity type holding optional season and episode slots typed by the Miai slot classes. A node
     * with neither key reads to an instance whose write returns an empty object.
     */
    public static class seasonEpisode implements EntityType {
      private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Season>> season = Optional.empty();
      private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Episode>> episode = Optional.empty();

      public static seasonEpisode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        com.xiaomi.ai.api.intent.domain.StationInfo.seasonEpisode $this = new com.xiaomi.ai.api.intent.domain.StationInfo.seasonEpisode();
        if (reader.has("season")) {
          $this.setSeason(IntentUtils.readSlot(reader.get("season"), com.xiaomi.ai.api.intent.slots.Miai.Season.class));
        }
        if (reader.has("episode")) {
          $this.setEpisode(IntentUtils.readSlot(reader.get("episode"), com.xiaomi.ai.api.intent.slots.Miai.Episode.class));
        }
        return $this;
      }

      /**
       * Keys are added season first, then episode, and only for present slots. For example, input
       * with only a season writes back with no episode key.
       */
      public static ObjectNode write(com.xiaomi.ai.api.intent.domain.StationInfo.seasonEpisode $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if ($this.season.isPresent()) {
          writer.set("season", IntentUtils.writeSlot($this.season.get()));
        }
        if ($this.episode.isPresent()) {
          writer.set("episode", IntentUtils.writeSlot($this.episode.get()));
        }
        return writer;
      }

      /**
       * 集数
       */
      public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Episode>> getEpisode() {
        return this.episode;
      }

      /**
       * 季数
       */
      public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Season>> getSeason() {
        return this.season;
      }

      /**
       * 集数
       */
      public com.xiaomi.ai.api.intent.domain.StationInfo.seasonEpisode setEpisode(Slot<com.xiaomi.ai.api.intent.slots.Miai.Episode> value) {
        this.episode = Optional.ofNullable(value);
        return this;
      }

      /**
       * 季数
       */
      public com.xiaomi.ai.api.intent.domain.StationInfo.seasonEpisode setSeason(Slot<com.xiaomi.ai.api.intent.slots.Miai.Season> value) {
        this.season = Optional.ofNullable(value);
        return this;
      }
    }
}
