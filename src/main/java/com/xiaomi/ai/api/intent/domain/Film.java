/*
 * Represents a Film intent: a required entity type plus optional name, artist and playtime slots,
 * along with seven stateless entity types a Film can carry. read builds the entity type first
 * through IntentUtils.readEntityType with the domain "Film", then fills each optional slot only
 * when its key exists in the node. write starts from the node written for the entity type and adds
 * each slot key only when that slot is present, so absent slots are omitted rather than written as
 * null.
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

public class Film<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Each optional slot starts empty, so a Film built by a constructor writes only its entity type
   * until a setter fills a slot.
   */
  private Optional<Slot<String>> name = Optional.empty();
  private Optional<Slot<Miai.Artist>> artist = Optional.empty();
  private Optional<Slot<Miai.Datetime>> playtime = Optional.empty();
  @Required
  private T entity_type;

  public Film() {
  }

  /**
   * The Optional<String> name parameter goes only to readEntityType; it is unrelated to the "name"
   * slot key read below.
   */
  public static Film read(JsonNode parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    Film intentionEntity = new Film<>(
            IntentUtils.readEntityType(parser, "Film", name));
    // A missing key leaves its slot empty. Each present key is parsed by IntentUtils.readSlot with
    // the slot's value class: String, Miai.Artist or Miai.Datetime.
    if (parser.has("name")) {
      intentionEntity.setName(
          IntentUtils.readSlot(parser.get("name"), String.class));
    }

    if (parser.has("artist")) {
      intentionEntity.setArtist(
          IntentUtils.readSlot(parser.get("artist"), Miai.Artist.class));
    }

    if (parser.has("playtime")) {
      intentionEntity.setPlaytime(
          IntentUtils.readSlot(parser.get("playtime"), Miai.Datetime.class));
    }

    return intentionEntity;
  }

  /**
   * ObjectNode keeps insertion order, so the entity type's keys come first, followed by name,
   * artist and playtime in that order.
   */
  public static JsonNode write(Film intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast lets slot keys be added to the entity type's node; a node of any other kind raises
    // ClassCastException.
    ObjectNode writer = (ObjectNode)
        IntentUtils.writeEntityType(intentionEntity.entity_type);
    if (intentionEntity.name.isPresent()) {
      // The (Slot) cast is needed because the parameter is a raw Film, so get() yields Object.
      writer.set("name", IntentUtils.writeSlot((Slot) intentionEntity.name.get()));
    }

    if (intentionEntity.artist.isPresent()) {
      writer.set("artist", IntentUtils.writeSlot((Slot) intentionEntity.artist.get()));
    }

    if (intentionEntity.playtime.isPresent()) {
      writer.set("playtime", IntentUtils.writeSlot((Slot) intentionEntity.playtime.get()));
    }

    return writer;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  public Optional<Slot<Miai.Artist>> getArtist() {
    return this.artist;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getName() {
    return this.name;
  }

  public Optional<Slot<Miai.Datetime>> getPlaytime() {
    return this.playtime;
  }

  /**
   * Each optional setter wraps its value with Optional.ofNullable and returns this, so calls can
   * be chained.
   */
  public Film setArtist(Slot<Miai.Artist> artist) {
    this.artist = Optional.ofNullable(artist);
    return this;
  }

  @Required
  public Film setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  public Film setName(Slot<String> name) {
    this.name = Optional.ofNullable(name);
    return this;
  }

  public Film setPlaytime(Slot<Miai.Datetime> playtime) {
    this.playtime = Optional.ofNullable(playtime);
    return this;
  }

  public Film(T entityType) {
    this.entity_type = entityType;
  }

  /**
   * upcoming, showtime, review, rating, onShow, duration and boxOffice hold no fields. read
   * ignores the node and returns a new instance, and write returns an empty object node.
   */
  public static class upcoming implements EntityType {
    public static upcoming read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new upcoming();
    }

    public static ObjectNode write(upcoming entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class showtime implements EntityType {
    public static showtime read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new showtime();
    }

    public static ObjectNode write(showtime entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class review implements EntityType {
    public static review read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new review();
    }

    public static ObjectNode write(review entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class rating implements EntityType {
    public static rating read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new rating();
    }

    public static ObjectNode write(rating entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class onShow implements EntityType {
    public static onShow read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new onShow();
    }

    public static ObjectNode write(onShow entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class duration implements EntityType {
    public static duration read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new duration();
    }

    public static ObjectNode write(duration entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class boxOffice implements EntityType {
    public static boxOffice read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new boxOffice();
    }

    public static ObjectNode write(boxOffice entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
