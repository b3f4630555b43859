/*
 * Models the pressure-cooker intent domain: an outer generic wrapper pairs the entity_type value
 * with seven optional shared slots, and nested types describe individual entities, two of which
 * carry a PressureCookMode slot. read first builds the wrapper from IntentUtils.readEntityType
 * with the label "PressureCooker", then overlays each optional slot whose key appears in the same
 * node. write reverses this by adding the present slots onto the node produced from entity_type.
 * Slot JSON keys are snake_case while accessors are camelCase, so read and write must keep each
 * pair matched by hand.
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

public class PressureCooker<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Each of the seven optional slots starts empty and becomes present only through its setter,
   * which read calls only for keys that exist in the input.
   */
  private Optional<Slot<String>> device = Optional.empty();

  private Optional<Slot<String>> room = Optional.empty();

  private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

  private Optional<Slot<String>> sub_category = Optional.empty();

  private Optional<Slot<String>> service_entity = Optional.empty();

  private Optional<Slot<String>> description = Optional.empty();

  private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

  @Required
  private T entity_type;

  public PressureCooker() {
  }

  /**
   * The optional slots are read from the same top-level node that readEntityType receives, so
   * entity fields and shared slots sit side by side in one JSON object. A key whose value is JSON
   * null still passes o.has and is handed to readSlot.
   */
  public static PressureCooker read(JsonNode o, Optional<String> ctx)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    PressureCooker instance = new PressureCooker(
      IntentUtils.readEntityType(o, "PressureCooker", ctx)
    );
    if (o.has("device")) {
      instance.setDevice(IntentUtils.readSlot(o.get("device"), String.class));
    }

    if (o.has("room")) {
      instance.setRoom(IntentUtils.readSlot(o.get("room"), String.class));
    }

    if (o.has("is_all_to_operate")) {
      instance.setIsAllToOperate(IntentUtils.readSlot(o.get("is_all_to_operate"), Boolean.class));
    }

    if (o.has("sub_category")) {
      instance.setSubCategory(IntentUtils.readSlot(o.get("sub_category"), String.class));
    }

    if (o.has("service_entity")) {
      instance.setServiceEntity(IntentUtils.readSlot(o.get("service_entity"), String.class));
    }

    if (o.has("description")) {
      instance.setDescription(IntentUtils.readSlot(o.get("description"), String.class));
    }

    if (o.has("timing")) {
      instance.setTiming(IntentUtils.readSlot(o.get("timing"), Miai.Datetime.class));
    }

    return instance;
  }

  public static JsonNode write(PressureCooker entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Slots are added into the object returned for entity_type, and ObjectNode.set replaces an
    // existing key, so a slot key that is also written by writeEntityType ends up with the slot's
    // value.
    ObjectNode o = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
    if (entity.device.isPresent()) {
      o.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
    }

    if (entity.room.isPresent()) {
      o.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
    }

    if (entity.is_all_to_operate.isPresent()) {
      o.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
    }

    if (entity.sub_category.isPresent()) {
      o.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
    }

    if (entity.service_entity.isPresent()) {
      o.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
    }

    if (entity.description.isPresent()) {
      o.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
    }

    if (entity.timing.isPresent()) {
      o.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
    }
    return o;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getDescription() {
    return this.description;
  }

  public Optional<Slot<String>> getDevice() {
    return this.device;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<Boolean>> getIsAllToOperate() {
    return this.is_all_to_operate;
  }

  public Optional<Slot<String>> getRoom() {
    return this.room;
  }

  public Optional<Slot<String>> getServiceEntity() {
    return this.service_entity;
  }

  public Optional<Slot<String>> getSubCategory() {
    return this.sub_category;
  }

  public Optional<Slot<Miai.Datetime>> getTiming() {
    return this.timing;
  }

  /**
   * As with every optional setter here, null becomes Optional.empty, and write then skips that
   * key.
   */
  public PressureCooker setDescription(Slot<String> description) {
    this.description = Optional.ofNullable(description);
    return this;
  }

  public PressureCooker setDevice(Slot<String> device) {
    this.device = Optional.ofNullable(device);
    return this;
  }

  @Required
  public PressureCooker setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public PressureCooker setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
    this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
    return this;
  }

  public PressureCooker setRoom(Slot<String> room) {
    this.room = Optional.ofNullable(room);
    return this;
  }

  public PressureCooker setServiceEntity(Slot<String> service_entity) {
    this.service_entity = Optional.ofNullable(service_entity);
    return this;
  }

  public PressureCooker setSubCategory(Slot<String> sub_category) {
    this.sub_category = Optional.ofNullable(sub_category);
    return this;
  }

  public PressureCooker setTiming(Slot<Miai.Datetime> timing) {
    this.timing = Optional.ofNullable(timing);
    return this;
  }

  public PressureCooker(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Each constant pairs a numeric id with a wire name equal to its own identifier; find matches
   * only on the name and write emits only the name, so id never appears in the JSON form.
   */
  public enum PressureCookMode {
    /**
     * Jackson uses this constant for unrecognized values when its
     * read-unknown-enum-values-using-default-value feature is enabled; it is also the first
     * constant, which is what find falls back to.
     */
    @JsonEnumDefaultValue
    MultigrainPorridge(1, "MultigrainPorridge"),
    RedMeat(2, "RedMeat"),
    Poultry(3, "Poultry"),
    Beans(4, "Beans"),
    Tendons(5, "Tendons"),
    LowTemperature(6, "LowTemperature"),
    OpenLid(7, "OpenLid"),
    ReheatRice(8, "ReheatRice"),
    Soup(9, "Soup"),
    KeepWarm(10, "KeepWarm"),
    Reheat(11, "Reheat");

    private String name;

    private int id;

    PressureCookMode(int id, String name) {
      this.name = name;
      this.id = id;
    }

    /**
     * Linear scan over values() using String.equals, which is case-sensitive: find("Soup") returns
     * Soup, while find("soup") or find(null) matches nothing and falls through to the fallback
     * below.
     */
    public static PressureCookMode find(String name) {
      PressureCooker.PressureCookMode[] modes = values();
      int count = modes.length;

      for(int i = 0; i < count; ++i) {
        PressureCookMode o = modes[i];
        if (o.name.equals(name)) {
          return o;
        }
      }

      // unknown names fall back to the first constant
      if (values().length > 0) {
        return values()[0];
      } else {
        return null;
      }
    }

    /**
     * Passes the name to find unchanged, so an unknown string yields the fallback constant instead
     * of an exception.
     */
    public static PressureCooker.PressureCookMode read(String name) {
      return find(name);
    }

    /**
     * Emits getName(), the same string that find compares against, so write followed by read gives
     * back the same constant; a null argument throws NullPointerException.
     */
    public static String write(PressureCooker.PressureCookMode object) {
      return object.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * Entity whose only slot is an optional PressureCookMode under the key "mode"; an input node
   * without that key reads as an instance with no mode and writes back as an empty object.
   */
  public static class cooking implements EntityType {
    private Optional<Slot<PressureCookMode>> mode = Optional.empty();

    public cooking() {
    }

    public static cooking read(JsonNode o)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      cooking instance = new cooking();
      if (o.has("mode")) {
        instance.setMode(IntentUtils.readSlot(o.get("mode"), PressureCookMode.class));
      }

      return instance;
    }

    public static ObjectNode write(cooking entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode o = IntentUtils.objectMapper.createObjectNode();
      if (entity.mode.isPresent()) {
        o.set("mode", IntentUtils.writeSlot(entity.mode.get()));
      }

      return o;
    }

    public Optional<Slot<PressureCookMode>> getMode() {
      return this.mode;
    }

    public cooking setMode(Slot<PressureCookMode> mode) {
      this.mode = Optional.ofNullable(mode);
      return this;
    }
  }

  /**
   * Entity with no slots: read ignores its input and write returns a new empty object.
   */
  public static class leftTime implements EntityType {
    public leftTime() {
    }

    public static leftTime read(JsonNode o)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      leftTime instance = new leftTime();
      return instance;
    }

    public static ObjectNode write(leftTime entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode o = IntentUtils.objectMapper.createObjectNode();
      return o;
    }
  }

  /**
   * Same shape as cooking, but the PressureCookMode slot is stored under the key "name".
   */
  public static class mode implements EntityType {
    private Optional<Slot<PressureCookMode>> name = Optional.empty();

    public mode() {
    }

    public static mode read(JsonNode o)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      mode instance = new mode();
      if (o.has("name")) {
        instance.setName(IntentUtils.readSlot(o.get("name"), PressureCookMode.class));
      }

      return instance;
    }

    public static ObjectNode write(mode entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode o = IntentUtils.objectMapper.createObjectNode();
      if (entity.name.isPresent()) {
        o.set("name", IntentUtils.writeSlot(entity.name.get()));
      }

      return o;
    }

    public Optional<Slot<PressureCookMode>> getName() {
      return this.name;
    }

    public mode setName(Slot<PressureCookMode> name) {
      this.name = Optional.ofNullable(name);
      return this;
    }
  }
}
