/*
 * Models a traffic-condition intention as a required entity type plus seven optional slots (travel
 * mode, origin, destination, travel preference, tag, an integer offset and a relative location),
 * and converts it to and from Jackson JSON trees. No slot is required, so the constructors take
 * only the entity type. read resolves the entity type under the "TrafficCondition" name and sets
 * each slot only when its same-named key exists. write adds each present slot to the entity type's
 * JSON in a fixed order. timeCost, route, distance and arrivalTime are entity types with no
 * fields.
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

public class TrafficCondition<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;


  /**
   * Every slot field starts empty, so a fresh instance writes only the entity type's JSON until
   * setters or read fill slots.
   */
  private Optional<Slot<String>> direct_mode = Optional.empty();


  private Optional<Slot<String>> origin = Optional.empty();


  private Optional<Slot<String>> destination = Optional.empty();


  private Optional<Slot<String>> travel_prefer = Optional.empty();


  private Optional<Slot<String>> tag = Optional.empty();


  /**
   * The only non-string slot; read passes Integer.class to readSlot for it.
   */
  private Optional<Slot<Integer>> offset = Optional.empty();


  private Optional<Slot<String>> relative_loc = Optional.empty();

  /**
   * 默认构造函数
   */
  public TrafficCondition() {
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public TrafficCondition setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Only the entity type is taken here because no slot is required; all slots are added through
   * the chaining setters.
   */
  public TrafficCondition(T entity_type) {
    this.entity_type = entity_type;
  }

  public Optional<Slot<String>> getDirectMode() {
    return direct_mode;
  }

  public TrafficCondition setDirectMode(Slot<String> value) {
    this.direct_mode = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<String>> getOrigin() {
    return origin;
  }

  public TrafficCondition setOrigin(Slot<String> value) {
    this.origin = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<String>> getDestination() {
    return destination;
  }

  public TrafficCondition setDestination(Slot<String> value) {
    this.destination = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<String>> getTravelPrefer() {
    return travel_prefer;
  }

  public TrafficCondition setTravelPrefer(Slot<String> value) {
    this.travel_prefer = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<String>> getTag() {
    return tag;
  }

  public TrafficCondition setTag(Slot<String> value) {
    this.tag = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<Integer>> getOffset() {
    return offset;
  }

  /**
   * Same pattern as the other setters: ofNullable wrapping and a raw TrafficCondition return for
   * chaining.
   */
  public TrafficCondition setOffset(Slot<Integer> value) {
    this.offset = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<String>> getRelativeLoc() {
    return relative_loc;
  }

  public TrafficCondition setRelativeLoc(Slot<String> value) {
    this.relative_loc = Optional.ofNullable(value);
    return this;
  }

  @Override
  protected T entity() {
    return entity_type;
  }

  public static TrafficCondition read(JsonNode reader, Optional<String> extension) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type is read from the whole node before any slot, and the slots are then set on
    // this instance one key at a time.
    TrafficCondition<EntityType> intention = new TrafficCondition<EntityType>(IntentUtils.readEntityType(reader, "TrafficCondition", extension));

    // Each key is checked with has() before it is read, so for input with only "origin" and
    // "offset" keys those two slots are set and the other five stay empty.
    if (reader.has("direct_mode")) {
      intention.setDirectMode(IntentUtils.readSlot(reader.get("direct_mode"), String.class));
    }

    if (reader.has("origin")) {
      intention.setOrigin(IntentUtils.readSlot(reader.get("origin"), String.class));
    }

    if (reader.has("destination")) {
      intention.setDestination(IntentUtils.readSlot(reader.get("destination"), String.class));
    }

    if (reader.has("travel_prefer")) {
      intention.setTravelPrefer(IntentUtils.readSlot(reader.get("travel_prefer"), String.class));
    }

    if (reader.has("tag")) {
      intention.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
    }

    if (reader.has("offset")) {
      intention.setOffset(IntentUtils.readSlot(reader.get("offset"), Integer.class));
    }

    if (reader.has("relative_loc")) {
      intention.setRelativeLoc(IntentUtils.readSlot(reader.get("relative_loc"), String.class));
    }

    return intention;
  }

  public static JsonNode write(TrafficCondition intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The slots below are added after the entity type's JSON; ObjectNode.set replaces any key of
    // the same name the entity type already wrote.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);

    if (intention.direct_mode.isPresent()) {
      // The raw TrafficCondition parameter erases the Optional fields, so get() returns Object and
      // each value is cast back to Slot for writeSlot.
      writer.set("direct_mode", IntentUtils.writeSlot((Slot) intention.direct_mode.get()));
    }

    if (intention.origin.isPresent()) {
      writer.set("origin", IntentUtils.writeSlot((Slot) intention.origin.get()));
    }

    if (intention.destination.isPresent()) {
      writer.set("destination", IntentUtils.writeSlot((Slot) intention.destination.get()));
    }

    if (intention.travel_prefer.isPresent()) {
      writer.set("travel_prefer", IntentUtils.writeSlot((Slot) intention.travel_prefer.get()));
    }

    if (intention.tag.isPresent()) {
      writer.set("tag", IntentUtils.writeSlot((Slot) intention.tag.get()));
    }

    if (intention.offset.isPresent()) {
      // offset goes through the same writeSlot call as the string slots; its Integer type only
      // matters on read.
      writer.set("offset", IntentUtils.writeSlot((Slot) intention.offset.get()));
    }

    if (intention.relative_loc.isPresent()) {
      writer.set("relative_loc", IntentUtils.writeSlot((Slot) intention.relative_loc.get()));
    }

    return writer;
  }

  /**
   * Field-less entity type: read ignores the node and write returns a new empty object node.
   * route, distance and arrivalTime below follow the same pattern.
   */
  public static class timeCost implements EntityType {

    public static TrafficCondition.timeCost read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TrafficCondition.timeCost entityType = new TrafficCondition.timeCost();


      return entityType;
    }

    public static ObjectNode write(TrafficCondition.timeCost entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class route implements EntityType {

    public static TrafficCondition.route read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TrafficCondition.route entityType = new TrafficCondition.route();


      return entityType;
    }

    public static ObjectNode write(TrafficCondition.route entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class distance implements EntityType {

    public static TrafficCondition.distance read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TrafficCondition.distance entityType = new TrafficCondition.distance();


      return entityType;
    }

    public static ObjectNode write(TrafficCondition.distance entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class arrivalTime implements EntityType {

    public static TrafficCondition.arrivalTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TrafficCondition.arrivalTime entityType = new TrafficCondition.arrivalTime();


      return entityType;
    }

    public static ObjectNode write(TrafficCondition.arrivalTime entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }
}
