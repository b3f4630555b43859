/*
 * Models a HealthPot intent as a JSON-mapped object: a required entity type of generic type T plus
 * seven optional slots, along with a mode enum and three EntityType shapes (cooking, mode,
 * leftTime) that satisfy the bound on T. Static read builds an instance from a JsonNode by first
 * resolving the entity type through IntentUtils.readEntityType and then copying each slot whose
 * key is present. Static write goes the other way: it starts from the node
 * IntentUtils.writeEntityType produces and adds only the slots that are present. JSON keys equal
 * the snake_case field names, so renaming a field without renaming its key string breaks round
 * trips.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class HealthPot<T extends EntityType> extends IntentionEntity<T, general>{
  /**
   * Each of the seven optional slots starts as Optional.empty() rather than null, so write can
   * call isPresent on it even when read never saw the key.
   */
  private Optional<Slot<String>> device = Optional.empty();

  private Optional<Slot<String>> room = Optional.empty();

  private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

  private Optional<Slot<String>> sub_category = Optional.empty();

  private Optional<Slot<String>> service_entity = Optional.empty();

  private Optional<Slot<String>> description = Optional.empty();

  private Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>> timing = Optional.empty();

  /**
   * The no-arg constructor leaves this null, so setEntityType must run before write, which hands
   * it straight to IntentUtils.writeEntityType.
   */
  @Required
  private T entity_type;

  public HealthPot(T entity_type) {
    this.entity_type = entity_type;
  }

  public HealthPot() {
  }

  /**
   * Each constant carries a numeric id and the wire name that find matches and write emits;
   * KeepWarm has id 1 and wire name "KeepWarm".
   */
  public enum HealthPotMode {
    /**
     * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, this annotation maps
     * unknown strings to KeepWarm, the same constant find falls back to.
     */
    @JsonEnumDefaultValue
    KeepWarm(1, "KeepWarm");

    private int id;

    private String name;

    HealthPotMode(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Scans the constants and compares each wire name with equals, so matching is case-sensitive.
     * For example, "keepwarm" or null finds no match and falls through to the first constant,
     * KeepWarm, so any input yields a value while at least one constant exists.
     */
    public static HealthPotMode find(String name) {
      for (HealthPotMode value : values()) {
        if (value.name.equals(name)) {
          return value;
        }
      }
      if (values().length > 0) {
        return values()[0];
      }
      // Reached only when the enum declares no constants.
      return null;
    }

    /**
     * Alias of find, so it shares find's fallback to the first constant.
     */
    public static HealthPotMode read(String v) {
      return find(v);
    }

    /**
     * Returns the wire name, which read maps back to the same constant; eu must be non-null
     * because getName is called on it.
     */
    public static String write(HealthPotMode eu) {
      return eu.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Entity type with one optional mode slot; if the JSON has no "mode" key, the slot stays empty
   * and write emits an empty object.
   */
  public static class cooking implements EntityType {
    private Optional<Slot<HealthPotMode>> mode = Optional.empty();

    /**
     * Reads "mode" only when the key exists and decodes its value as a HealthPotMode slot through
     * IntentUtils.readSlot.
     */
    public static cooking read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      cooking result = new cooking();
      if (reader.has("mode")) {
        result.setMode(IntentUtils.readSlot(reader.get("mode"), HealthPotMode.class));
      }
      return result;
    }

    public static ObjectNode write(
        cooking ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (ins.mode.isPresent()) {
        writer.set("mode", IntentUtils.writeSlot(ins.mode.get()));
      }
      return writer;
    }

    public Optional<Slot<HealthPotMode>> getMode() {
      return mode;
    }

    /**
     * Wraps the slot with Optional.ofNullable and returns this so calls can be chained.
     */
    public cooking setMode(Slot<HealthPotMode> mode) {
      this.mode = Optional.ofNullable(mode);
      return this;
    }
  }

  /**
   * Same shape as cooking, but the HealthPotMode slot is stored under the key "name" instead of
   * "mode".
   */
  public static class mode implements EntityType {
    private Optional<Slot<HealthPotMode>> name = Optional.empty();

    public static mode read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      mode result = new mode();
      if (reader.has("name")) {
        result.setName(IntentUtils.readSlot(reader.get("name"), HealthPotMode.class));
      }
      return result;
    }

    public static ObjectNode write(
        mode ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (ins.name.isPresent()) {
        writer.set("name", IntentUtils.writeSlot(ins.name.get()));
      }
      return writer;
    }

    public Optional<Slot<HealthPotMode>> getName() {
      return name;
    }

    public mode setName(Slot<HealthPotMode> name) {
      this.name = Optional.ofNullable(name);
      return this;
    }
  }

  /**
   * Entity type with no fields: read ignores the node it is given, and write returns a freshly
   * created empty object.
   */
  public static class leftTime implements EntityType {
    public static leftTime read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      leftTime result = new leftTime();
      return result;
    }

    public static ObjectNode write(
        leftTime ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Returns the same entity_type field as getEntityType.
   */
  @Override
  protected T __1() {
    return entity_type;
  }

  public Optional<Slot<String>> getDescription() {
    return description;
  }

  public Optional<Slot<String>> getDevice() {
    return device;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<Boolean>> getIsAllToOperate() {
    return is_all_to_operate;
  }

  public Optional<Slot<String>> getRoom() {
    return room;
  }

  public Optional<Slot<String>> getServiceEntity() {
    return service_entity;
  }

  public Optional<Slot<String>> getSubCategory() {
    return sub_category;
  }

  public Optional<Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>> getTiming() {
    return timing;
  }

  /**
   * Each setter below wraps its argument with Optional.ofNullable and returns this, allowing
   * chains such as setRoom(r).setDevice(d).
   */
  public HealthPot setDescription(Slot<String> description) {
    this.description = Optional.ofNullable(description);
    return this;
  }

  public HealthPot setDevice(Slot<String> device) {
    this.device = Optional.ofNullable(device);
    return this;
  }

  @Required
  public HealthPot setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public HealthPot setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
    this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
    return this;
  }

  public HealthPot setRoom(Slot<String> room) {
    this.room = Optional.ofNullable(room);
    return this;
  }

  public HealthPot setServiceEntity(Slot<String> service_entity) {
    this.service_entity = Optional.ofNullable(service_entity);
    return this;
  }

  public HealthPot setSubCategory(Slot<String> sub_category) {
    this.sub_category = Optional.ofNullable(sub_category);
    return this;
  }

  public HealthPot setTiming(Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime> timing) {
    this.timing = Optional.ofNullable(timing);
    return this;
  }

  /**
   * Resolves the entity type first, because the constructor takes it; it passes the literal
   * "HealthPot" and the caller's name to IntentUtils.readEntityType. Slots are then copied one by
   * one, each only if its key exists, so a node holding only entity-type data yields an instance
   * with all seven slots empty.
   */
  public static HealthPot read(JsonNode reader,
      Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    HealthPot result = new HealthPot(IntentUtils.readEntityType(reader, "HealthPot", name));
    if (reader.has("device")) {
      result.setDevice(IntentUtils.readSlot(reader.get("device"), String.class));
    }
    if (reader.has("room")) {
      result.setRoom(IntentUtils.readSlot(reader.get("room"), String.class));
    }
    if (reader.has("is_all_to_operate")) {
      result.setIsAllToOperate(IntentUtils.readSlot(reader.get("is_all_to_operate"), Boolean.class));
    }
    if (reader.has("sub_category")) {
      result.setSubCategory(IntentUtils.readSlot(reader.get("sub_category"), String.class));
    }
    if (reader.has("service_entity")) {
      result.setServiceEntity(IntentUtils.readSlot(reader.get("service_entity"), String.class));
    }
    if (reader.has("description")) {
      result.setDescription(IntentUtils.readSlot(reader.get("description"), String.class));
    }
    if (reader.has("timing")) {
      // timing is decoded as a Miai.Datetime slot, while the other six use String or Boolean.
      result.setTiming(IntentUtils.readSlot(reader.get("timing"), com.xiaomi.ai.api.intent.slots.Miai.Datetime.class));
    }
    return result;
  }

  /**
   * Uses the ObjectNode from writeEntityType as the output and adds slots onto it, so slot keys
   * sit beside the entity-type fields. The cast throws ClassCastException if writeEntityType
   * returns any other node kind for this T.
   */
  public static JsonNode write(
      HealthPot ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(ins.entity_type);
    // Each present slot is cast to raw Slot before writeSlot; absent slots are left out entirely
    // rather than written as null.
    if (ins.device.isPresent()) {
      writer.set("device", IntentUtils.writeSlot((Slot) ins.device.get()));
    }
    if (ins.room.isPresent()) {
      writer.set("room", IntentUtils.writeSlot((Slot) ins.room.get()));
    }
    if (ins.is_all_to_operate.isPresent()) {
      writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) ins.is_all_to_operate.get()));
    }
    if (ins.sub_category.isPresent()) {
      writer.set("sub_category", IntentUtils.writeSlot((Slot) ins.sub_category.get()));
    }
    if (ins.service_entity.isPresent()) {
      writer.set("service_entity", IntentUtils.writeSlot((Slot) ins.service_entity.get()));
    }
    if (ins.description.isPresent()) {
      writer.set("description", IntentUtils.writeSlot((Slot) ins.description.get()));
    }
    if (ins.timing.isPresent()) {
      writer.set("timing", IntentUtils.writeSlot((Slot) ins.timing.get()));
    }
    return writer;
  }
}
