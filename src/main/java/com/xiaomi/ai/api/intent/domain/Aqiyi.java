/*
 * Models an entity that has a required entity type T, a required package_name slot and six nested
 * EntityType classes. read builds the instance from IntentUtils.readEntityType with the "Aqiyi"
 * name and slotPrefix, then fills package_name from the same reader node. write reverses this: the
 * entity type writes its fields and package_name is added beside them. Each nested class has its
 * own static read and write over one ObjectNode: danmu, fullScreen and screenProjection carry
 * nothing, page and videoName have an optional name, and channel has a required one.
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

public class Aqiyi<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  @Required
  private Slot<String> package_name;

  /**
   * Leaves both required fields null until the setters run.
   */
  public Aqiyi() {
  }

  /**
   * Leaves package_name null; read fills it right after construction.
   */
  public Aqiyi(T entity_type) {
    this.entity_type = entity_type;
  }

  public Aqiyi(T entity_type, Slot<String> package_name) {
    this.entity_type = entity_type;
    this.package_name = package_name;
  }

  /**
   * package_name is read without a has() check, unlike the optional fields in the nested classes;
   * for a missing key Jackson's reader.get returns null, and that null is what readSlot receives.
   */
  public static Aqiyi read(JsonNode reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    Aqiyi obj = new Aqiyi(IntentUtils.readEntityType(reader, "Aqiyi", slotPrefix));
    obj.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));

    return obj;
  }

  /**
   * Returns the stored entity type as is, so it is null on an instance built with the no-argument
   * constructor when no setter followed.
   */
  @Override
  protected T __1() {
    return this.entity_type;
  }

  /**
   * The slot goes out under "package_name", the same key read looks up, so a written object reads
   * back its package name.
   */
  public static JsonNode write(Aqiyi object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast needs writeEntityType to return an ObjectNode. package_name is then added to that same
    // writer, so the entity type's fields and package_name share one object.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(object.entity_type);
    writer.set("package_name", IntentUtils.writeSlot(object.package_name));

    return writer;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getPackageName() {
    return this.package_name;
  }

  @Required
  public Aqiyi setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Returns this, allowing chained calls such as new Aqiyi(t).setPackageName(s).
   */
  @Required
  public Aqiyi setPackageName(Slot<String> package_name) {
    this.package_name = package_name;
    return this;
  }

  /**
   * No fields: read ignores the reader and write yields an empty object, so any input comes back
   * out as {}.
   */
  public static class danmu implements EntityType {
    public static danmu read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      danmu obj = new danmu();

      return obj;
    }

    public static ObjectNode write(danmu object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

      return writer;
    }
  }

  /**
   * Same empty shape as danmu.
   */
  public static class fullScreen implements EntityType {
    public static fullScreen read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      fullScreen obj = new fullScreen();

      return obj;
    }

    public static ObjectNode write(fullScreen object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

      return writer;
    }
  }

  /**
   * name is optional. read sets it only when reader.has("name") holds, and write emits it only when
   * present. Both use the same "name" key, so a written page reads back its name.
   */
  public static class page implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public static page read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      page obj = new page();
      if(reader.has("name")) {
        obj.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      }

      return obj;
    }

    public Optional<Slot<String>> getName() {
      return this.name;
    }

    public static ObjectNode write(page object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if(object.name.isPresent()) {
        writer.set("name", IntentUtils.writeSlot(object.name.get()));
      }

      return writer;
    }

    public page setName(Slot<String> name) {
      // The argument goes through Optional.ofNullable rather than being assigned directly, and
      // write reads the field only through isPresent and get.
      this.name = Optional.ofNullable(name);
      return this;
    }
  }

  public static class screenProjection implements EntityType {
    public static screenProjection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      screenProjection obj = new screenProjection();

      return obj;
    }

    public static ObjectNode write(screenProjection object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

      return writer;
    }
  }

  /**
   * Same optional-name pattern as page: name is set only when the key exists and written only when
   * present.
   */
  public static class videoName implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public static videoName read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      videoName obj = new videoName();
      if(reader.has("name")) {
        obj.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      }

      return obj;
    }

    public Optional<Slot<String>> getName() {
      return this.name;
    }

    public static ObjectNode write(videoName object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if(object.name.isPresent()) {
        writer.set("name", IntentUtils.writeSlot(object.name.get()));
      }

      return writer;
    }

    public videoName setName(Slot<String> name) {
      this.name = Optional.ofNullable(name);
      return this;
    }
  }

  /**
   * Unlike page and videoName, name is a required plain field: read calls readSlot on
   * reader.get("name") whether or not the key exists, and write sets the "name" key
   * unconditionally.
   */
  public static class channel implements EntityType {
    @Required
    private Slot<String> name;

    public channel() {
    }

    public channel(Slot<String> name) {
      this.name = name;
    }

    public static channel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      channel obj = new channel();
      obj.setName(IntentUtils.readSlot(reader.get("name"), String.class));

      return obj;
    }

    @Required
    public Slot<String> getName() {
      return this.name;
    }

    public static ObjectNode write(channel object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("name", IntentUtils.writeSlot(object.name));

      return writer;
    }

    @Required
    public channel setName(Slot<String> name) {
      this.name = name;
      return this;
    }
  }

}
