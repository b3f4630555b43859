/*
 * Maps a video-game intent entity to and from Jackson JSON trees. It has a required entity type
 * and an optional name string slot. read decodes the entity type from the node first, then the
 * name if its key is present. write adds "name" onto the node produced for the entity type. The
 * nested category variant carries a required name, and strategy carries nothing.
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class VideoGame<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Required; set through the constructor in read and passed to writeEntityType in write.
   */
  @Required
  private T entity_type;

  /**
   * Starts empty, and an empty name is left out on write.
   */
  private Optional<Slot<String>> name = Optional.empty();

  public VideoGame() {
  }

  public VideoGame(T entity_type) {
    this.entity_type = entity_type;
  }

  public static VideoGame read(JsonNode r, Optional<String> domain)
    throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type is decoded from the same node r, labelled "VideoGame" with the caller's
    // domain.
    VideoGame o = new VideoGame(IntentUtils.readEntityType(r, "VideoGame", domain));
    if (r.has("name")) {
      o.setName(IntentUtils.readSlot(r.get("name"), String.class));

    }
    return o;
  }

  public static JsonNode write(VideoGame i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // "name" is added to the entity-type node, so both share one JSON object; the cast requires
    // writeEntityType to return an object node.
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(i.entity_type);
    if (i.name.isPresent()) {
      w.set("name", IntentUtils.writeSlot((Slot) i.name.get()));

    }
    return w;
  }
  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getName() {
    return name;
  }

  @Required
  public VideoGame setEntityType(T value) {
    entity_type = value;
    return this;
  }
  public VideoGame setName(Slot<String> value) {
    // Null empties the name.
    this.name = Optional.ofNullable(value);
    return this;
  }

  /**
   * Entity-type variant with one required string slot, read and written under "name" without a
   * presence check.
   */
  public static class category implements EntityType {

    @Required
    private Slot<String> name;

    public category() {
    }

    public category(Slot<String> name) {
      this.name = name;
    }

    public static category read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      category o = new category();
      // The "name" key is read unconditionally.
      o.setName(IntentUtils.readSlot(r.get("name"), String.class));
      return o;
    }

    public static ObjectNode write(category i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      // The name slot is written unconditionally, so it should be set before write is called.
      w.set("name", IntentUtils.writeSlot(i.name));
      return w;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public category setName(Slot<String> value) {
      name = value;
      return this;
    }


  }

  /**
   * Field-less entity-type variant; read ignores r and write returns {}.
   */
  public static class strategy implements EntityType {

    public static strategy read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      strategy o = new strategy();
      return o;
    }

    public static ObjectNode write(strategy i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

}
