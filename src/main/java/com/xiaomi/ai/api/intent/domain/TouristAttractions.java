/*
 * Models a tourist-attractions intention as an entity type with a required name slot and an
 * optional location slot whose value is a Miai.Location, and converts it to and from Jackson JSON
 * trees. read resolves the entity type from the whole node under the "TouristAttractions" name,
 * then reads name and, if the key exists, location. write starts from the entity type's JSON and
 * adds name, plus location when present. ticket is an entity type with its own optional name slot;
 * site, introduction, businessHour and area carry no data.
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

public class TouristAttractions<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;


  @Required
  private Slot<String> name;

  /**
   * Holds a structured Miai.Location rather than a plain string, and read passes
   * Miai.Location.class to readSlot for it.
   */
  private Optional<Slot<Miai.Location>> location = Optional.empty();

  /**
   * 默认构造函数
   */
  public TouristAttractions() {
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public TouristAttractions setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public TouristAttractions(T entity_type) {
    this.entity_type = entity_type;
  }

  @Required
  public Slot<String> getName() {
    return name;
  }

  @Required
  public TouristAttractions setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  /**
   * Fills both required members but leaves location empty; setLocation adds it afterwards.
   */
  public TouristAttractions(T entity_type, Slot<String> name) {
    this.entity_type = entity_type;
    this.name = name;
  }

  public Optional<Slot<Miai.Location>> getLocation() {
    return location;
  }

  /**
   * Stores the slot through ofNullable; write checks isPresent on this field to decide whether to
   * emit "location".
   */
  public TouristAttractions setLocation(Slot<Miai.Location> value) {
    this.location = Optional.ofNullable(value);
    return this;
  }

  @Override
  protected T entity() {
    return entity_type;
  }

  public static TouristAttractions read(JsonNode reader, Optional<String> extension) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type is built before any slot because the constructor takes it; slots are then
    // set on the same instance.
    TouristAttractions<EntityType> intention = new TouristAttractions<EntityType>(IntentUtils.readEntityType(reader, "TouristAttractions", extension));

    // Read without a has() check, so a missing "name" key hands readSlot the null that
    // JsonNode.get returns.
    intention.setName(IntentUtils.readSlot(reader.get("name"), String.class));

    if (reader.has("location")) {
      intention.setLocation(IntentUtils.readSlot(reader.get("location"), Miai.Location.class));
    }

    return intention;
  }

  public static JsonNode write(TouristAttractions intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The base node comes from the entity type, and name and location are added to it; a key the
    // entity type already wrote under the same name is overwritten by set.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);

    writer.set("name", IntentUtils.writeSlot(intention.name));

    if (intention.location.isPresent()) {
      // The raw TouristAttractions parameter erases location to a plain Optional, so get() returns
      // Object and needs the Slot cast.
      writer.set("location", IntentUtils.writeSlot((Slot) intention.location.get()));
    }

    return writer;
  }

  /**
   * Entity type with an optional name slot: read sets it only when the node has a "name" key and
   * write emits it only when present, so {} reads as an empty ticket and writes back as {}.
   */
  public static class ticket implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public ticket() {
    }

    public Optional<Slot<String>> getName() {
      return name;
    }

    public TouristAttractions.ticket setName(Slot<String> value) {
      this.name = Optional.ofNullable(value);
      return this;
    }

    public static TouristAttractions.ticket read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TouristAttractions.ticket entityType = new TouristAttractions.ticket();

      if (reader.has("name")) {
        entityType.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      }

      return entityType;
    }

    public static ObjectNode write(TouristAttractions.ticket entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

      if (entityType.name.isPresent()) {
        // No cast is needed here: ticket is not generic, so entityType.name keeps its declared
        // type and get() already returns Slot<String>.
        writer.set("name", IntentUtils.writeSlot(entityType.name.get()));
      }



      return writer;
    }
  }

  /**
   * Field-less entity type: read ignores the node and write returns a new empty object node.
   * introduction, businessHour and area below work the same way.
   */
  public static class site implements EntityType {

    public static TouristAttractions.site read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TouristAttractions.site entityType = new TouristAttractions.site();


      return entityType;
    }

    public static ObjectNode write(TouristAttractions.site entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class introduction implements EntityType {

    public static TouristAttractions.introduction read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TouristAttractions.introduction entityType = new TouristAttractions.introduction();


      return entityType;
    }

    public static ObjectNode write(TouristAttractions.introduction entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class businessHour implements EntityType {

    public static TouristAttractions.businessHour read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TouristAttractions.businessHour entityType = new TouristAttractions.businessHour();


      return entityType;
    }

    public static ObjectNode write(TouristAttractions.businessHour entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class area implements EntityType {

    public static TouristAttractions.area read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TouristAttractions.area entityType = new TouristAttractions.area();


      return entityType;
    }

    public static ObjectNode write(TouristAttractions.area entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }
}
