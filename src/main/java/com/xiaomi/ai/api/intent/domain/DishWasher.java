/*
 * Models the DishWasher intent entity: a required entity type T plus seven optional slots (device,
 * room, is_all_to_operate, sub_category, service_entity, description, timing). Of the six nested
 * entity types, mode and temperature each carry one optional slot, a DishWasherMode name or a
 * Miai.Number value. The other four (__switch, leftTime, childLock and alarm) have no fields.
 * DishWasherMode maps mode names to constants and falls back to Basic for names it does not know.
 * The static read resolves the entity type through IntentUtils.readEntityType with the name
 * "DishWasher", then sets each optional slot whose key is present; write reverses this, adding
 * keys only for present slots.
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

public class DishWasher<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Sub enumeration DishWasher Mode.
   */
  public enum DishWasherMode {
    @JsonEnumDefaultValue Basic(1, "Basic"),
    EnergySaving(2, "EnergySaving"),
    QuickWash(3, "QuickWash"),
    Intensive(4, "Intensive"),
    Glass(5, "Glass"),
    Prewash(6, "Prewash"),
    BitWash(7, "BitWash"),
    Dry(8, "Dry"),
    SelfClean(9, "SelfClean"),
    Disinfecting(10, "Disinfecting"),
    Bottle(11, "Bottle"),
    Fresh(12, "Fresh"),
    Seafood(13, "Seafood");
    /**
     * id runs from 1 to 13 in declaration order and is never consulted by read, write or find,
     * which work only with name.
     */
    private int id;
    /**
     * Each name equals its constant's identifier, so write(e) yields the same text as e.name() and
     * find turns it back into the same constant.
     */
    private String name;
    private DishWasherMode(int id, String name) {
      this.id = id;
      this.name = name;
    }
    public int getId() {
      return id;
    }
    public String getName() {
      return name;
    }
    /**
     * Delegates to find, so read never throws for an unknown value and returns Basic instead.
     */
    public static DishWasherMode read(String value) {
      return find(value);
    }

    public static String write(DishWasherMode e) {
      return e.getName();
    }

    /**
     * Scans the constants linearly and compares the stored name with equals, which is
     * case-sensitive. For example, find("QuickWash") returns QuickWash (id 3), while
     * find("quickwash") or find(null) matches nothing and returns Basic.
     */
    public static DishWasherMode find(String value) {
      DishWasherMode[] entityTypes = DishWasherMode.values();
      for (DishWasherMode entityType : entityTypes) {
        if (entityType.name.equals(value)) {
          return entityType;
        }
      }
      // Unknown names fall back to the first mode
      return entityTypes.length > 0 ? entityTypes[0] : null;
    }
  }

  /**
   * Parser for entity __switch.
   */
  public static class __switch implements EntityType {
    public __switch() {
    }

    /**
     * __switch has no fields, so read ignores the reader and write returns an empty ObjectNode;
     * leftTime, childLock and alarm follow the same pattern.
     */
    public static __switch read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      __switch instance = new __switch();
      return instance;
    }

    public static ObjectNode write(__switch instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for mode.
   */
  public static class mode implements EntityType {
    /**
     * Parser for entity mode.
     */
    private Optional<Slot<DishWasherMode>> name = Optional.empty();

    public mode() {
    }

    /**
     * name is optional here, so the key is checked with has() first. readSlot is given
     * DishWasherMode.class as the target type.
     */
    public static mode read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      mode instance = new mode();
      if (reader.has("name")) {
        instance.setName(IntentUtils.readSlot(reader.get("name"), DishWasherMode.class));
      }
      return instance;
    }

    /**
     * Emits name only when it is present, so a mode read from JSON without a name writes back as
     * an empty object.
     */
    public static ObjectNode write(mode instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (instance.name.isPresent()) {
        writer.put("name", IntentUtils.writeSlot(instance.name.get()));
      }
      return writer;
    }

    public Optional<Slot<DishWasherMode>> getName() {
      return this.name;
    }

    public mode setName(Slot<DishWasherMode> name) {
      this.name = Optional.ofNullable(name);
      return this;
    }
  }

  /**
   * Parser for entity leftTime.
   */
  public static class leftTime implements EntityType {
    public leftTime() {
    }

    public static leftTime read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      leftTime instance = new leftTime();
      return instance;
    }

    public static ObjectNode write(leftTime instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity childLock.
   */
  public static class childLock implements EntityType {
    public childLock() {
    }

    public static childLock read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      childLock instance = new childLock();
      return instance;
    }

    public static ObjectNode write(childLock instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for temperature.
   */
  public static class temperature implements EntityType {
    /**
     * Parser for entity temperature.
     */
    private Optional<Slot<Miai.Number>> value = Optional.empty();

    public temperature() {
    }

    /**
     * Same optional pattern as mode, with Miai.Number as the slot's value type.
     */
    public static temperature read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      temperature instance = new temperature();
      if (reader.has("value")) {
        instance.setValue(IntentUtils.readSlot(reader.get("value"), Miai.Number.class));
      }
      return instance;
    }

    public static ObjectNode write(temperature instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (instance.value.isPresent()) {
        writer.put("value", IntentUtils.writeSlot(instance.value.get()));
      }
      return writer;
    }

    public Optional<Slot<Miai.Number>> getValue() {
      return this.value;
    }

    public temperature setValue(Slot<Miai.Number> value) {
      this.value = Optional.ofNullable(value);
      return this;
    }
  }

  /**
   * Parser for entity alarm.
   */
  public static class alarm implements EntityType {
    public alarm() {
    }

    public static alarm read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      alarm instance = new alarm();
      return instance;
    }

    public static ObjectNode write(alarm instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Each optional slot below starts as Optional.empty(), so write leaves out its key until read
   * finds it or a setter stores one.
   */
  private Optional<Slot<String>> device = Optional.empty();
  /**
   * Required entity type, resolved in read before any optional slot is set.
   */
  @Required
  private T entity_type;

  private Optional<Slot<String>> room = Optional.empty();

  /**
   * Sub field SubCategory.
   */
  private Optional<Slot<String>> sub_category = Optional.empty();

  /**
   * Sub field ServiceEntity.
   */
  private Optional<Slot<String>> service_entity = Optional.empty();

  /**
   * Sub field Description.
   */
  private Optional<Slot<String>> description = Optional.empty();

  private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>> timing = Optional.empty();

  /**
   * Sub field is_all_to_operate.
   */
  private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

  /**
   * Leaves entity_type null and all seven optional slots empty.
   */
  public DishWasher() {

  }

  public static DishWasher read(JsonNode reader, Optional<String> domainType)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type is resolved first and the instance is built around it. Each optional slot is
    // then set only when its key is present. For JSON carrying just room and timing, getRoom and
    // getTiming are present and the other five slots stay empty.
    DishWasher instance = new DishWasher<>(IntentUtils.readEntityType(reader, "DishWasher", domainType));
    if (reader.has("device")) {
      instance.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
    }
    if (reader.has("room")) {
      instance.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
    }
    // is_all_to_operate is read as a Boolean slot. The remaining optional keys use String, except
    // timing, which uses Miai.Datetime.
    if (reader.has("is_all_to_operate")) {
      instance.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"),
          Boolean.class));
    }
    if (reader.has("sub_category")) {
      instance.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
    }
    if (reader.has("service_entity")) {
      instance.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
    }
    if (reader.has("description")) {
      instance.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
    }
    if (reader.has("timing")) {
      instance.setTiming(IntentUtils.readSlot(reader.get("timing"),
          com.xiaomi.ai.api.intent.slots.Miai.Datetime.class));
    }
    return instance;
  }

  public static JsonNode write(DishWasher instance)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast requires writeEntityType to return an ObjectNode; the optional keys are then added
    // onto that same node.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
    if (instance.device.isPresent()) {
      // instance is a raw DishWasher, so device.get() is typed Object and must be cast to Slot.
      // Every key below uses the same cast.
      writer.put("device", IntentUtils.writeSlot((Slot) instance.device.get()));
    }
    if (instance.room.isPresent()) {
      writer.put("room", IntentUtils.writeSlot((Slot) instance.room.get()));
    }
    // Keys are put in the same order that read checks them, and ObjectNode keeps insertion order
    // for new keys.
    if (instance.is_all_to_operate.isPresent()) {
      writer.put("is_all_to_operate", IntentUtils.writeSlot((Slot) instance.is_all_to_operate.get()));
    }
    if (instance.sub_category.isPresent()) {
      writer.put("sub_category", IntentUtils.writeSlot((Slot) instance.sub_category.get()));
    }
    if (instance.service_entity.isPresent()) {
      writer.put("service_entity", IntentUtils.writeSlot((Slot) instance.service_entity.get()));
    }
    if (instance.description.isPresent()) {
      writer.put("description", IntentUtils.writeSlot((Slot) instance.description.get()));
    }
    if (instance.timing.isPresent()) {
      writer.put("timing", IntentUtils.writeSlot((Slot) instance.timing.get()));
    }
    return writer;
  }

  /**
   * Hands IntentionEntity the same entity_type reference that getEntityType returns.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getDevice() {
    return this.device;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  /**
   * Get sub field is_all_to_operate.
   *
   * @return the optional sub field is_all_to_operate
   */
  public Optional<Slot<Boolean>> getIsAllToOperate() {
    return this.is_all_to_operate;
  }

  public Optional<Slot<String>> getRoom() {
    return this.room;
  }

  /**
   * Get sub field SubCategory.
   *
   * @return the optional sub field SubCategory.
   */
  public Optional<Slot<String>> getSubCategory() {
    return this.sub_category;
  }

  /**
   * Get sub field ServiceEntity.
   *
   * @return the optional sub field ServiceEntity.
   */
  public Optional<Slot<String>> getServiceEntity() {
    return this.service_entity;
  }

  public Optional<Slot<String>> getDescription() {
    return this.description;
  }

  public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>> getTiming() {
    return this.timing;
  }

  /**
   * Every optional setter wraps its argument with Optional.ofNullable and returns this, so setters
   * can be chained after the constructor.
   */
  public DishWasher setDevice(Slot<String> device) {
    this.device = Optional.ofNullable(device);
    return this;
  }

  @Required
  public DishWasher setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Set sub field is_all_to_operate.
   */
  public DishWasher setIsAllToOperate(Slot<Boolean> isAllToOperate) {
    this.is_all_to_operate = Optional.ofNullable(isAllToOperate);
    return this;
  }

  public DishWasher setRoom(Slot<String> room) {
    this.room = Optional.ofNullable(room);
    return this;
  }

  /**
   * Set sub field SubCategory.
   */
  public DishWasher setSubCategory(Slot<String> category) {
    this.sub_category = Optional.ofNullable(category);
    return this;
  }

  /**
   * Set sub field ServiceEntity.
   */
  public DishWasher setServiceEntity(Slot<String> serviceEntity) {
    this.service_entity = Optional.ofNullable(serviceEntity);
    return this;
  }

  public DishWasher setDescription(Slot<String> description) {
    this.description = Optional.ofNullable(description);
    return this;
  }

  public DishWasher setTiming(Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime> value) {
    this.timing = Optional.ofNullable(value);
    return this;
  }

  /**
   * Used by read: sets entity_type and leaves the seven optional slots empty.
   */
  public DishWasher(T entity_type) {
    this.entity_type = entity_type;
  }
}
