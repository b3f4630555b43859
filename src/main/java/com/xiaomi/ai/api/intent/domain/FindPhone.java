/*
 * Represents a FindPhone intent with a required entity type and name slot and optional
 * resource_id, phone_brief and device_type slots. It also holds one stateless setting entity type
 * and the DeviceType enum used by device_type. read hands the entity type to
 * IntentUtils.readEntityType with the domain "FindPhone", always reads "name", and reads each
 * optional slot only when its key is present. write mirrors that order: the entity type's node
 * first, then name, then each optional slot that is present.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class FindPhone<T extends EntityType> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> resource_id = Optional.empty();
  private Optional<Slot<String>> phone_brief = Optional.empty();
  private Optional<Slot<FindPhone.DeviceType>> device_type = Optional.empty();
  /**
   * entity_type and name are required. The two-argument constructor sets both, the one-argument
   * constructor only the entity type.
   */
  @Required
  private T entity_type;
  @Required
  private Slot<String> name;

  public FindPhone() {
  }

  public static FindPhone read(JsonNode parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    FindPhone intentionEntity = new FindPhone<>(
            IntentUtils.readEntityType(parser, "FindPhone", name));
    // name is read without a presence check, unlike the optional slots. The name parameter of this
    // method feeds only readEntityType.
    intentionEntity.setName(
        IntentUtils.readSlot(parser.get("name"), String.class));
    if (parser.has("resource_id")) {
      intentionEntity.setResourceId(
          IntentUtils.readSlot(parser.get("resource_id"), String.class));
    }

    if (parser.has("phone_brief")) {
      intentionEntity.setPhoneBrief(
          IntentUtils.readSlot(parser.get("phone_brief"), String.class));
    }

    if (parser.has("device_type")) {
      // device_type is parsed with FindPhone.DeviceType as the slot's value class.
      intentionEntity.setDeviceType(
          IntentUtils.readSlot(parser.get("device_type"), FindPhone.DeviceType.class));
    }

    return intentionEntity;
  }

  public static JsonNode write(FindPhone intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = (ObjectNode)
        IntentUtils.writeEntityType(intentionEntity.entity_type);
    // name is written unconditionally. It needs no cast because on the raw FindPhone its field
    // type erases to Slot, whereas get() on the Optional fields yields Object and needs the (Slot)
    // cast.
    writer.set("name", IntentUtils.writeSlot(intentionEntity.name));
    if (intentionEntity.resource_id.isPresent()) {
      writer.set("resource_id", IntentUtils.writeSlot((Slot) intentionEntity.resource_id.get()));
    }

    if (intentionEntity.phone_brief.isPresent()) {
      writer.set("phone_brief", IntentUtils.writeSlot((Slot) intentionEntity.phone_brief.get()));
    }

    if (intentionEntity.device_type.isPresent()) {
      writer.set("device_type", IntentUtils.writeSlot((Slot) intentionEntity.device_type.get()));
    }

    return writer;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  public Optional<Slot<FindPhone.DeviceType>> getDeviceType() {
    return this.device_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getName() {
    return this.name;
  }

  public Optional<Slot<String>> getPhoneBrief() {
    return this.phone_brief;
  }

  public Optional<Slot<String>> getResourceId() {
    return this.resource_id;
  }

  /**
   * Optional setters wrap the value with Optional.ofNullable; write checks isPresent on these
   * fields.
   */
  public FindPhone setDeviceType(Slot<FindPhone.DeviceType> deviceType) {
    this.device_type = Optional.ofNullable(deviceType);
    return this;
  }

  @Required
  public FindPhone setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  @Required
  public FindPhone setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  public FindPhone setPhoneBrief(Slot<String> phoneBrief) {
    this.phone_brief = Optional.ofNullable(phoneBrief);
    return this;
  }

  public FindPhone setResourceId(Slot<String> resourceId) {
    this.resource_id = Optional.ofNullable(resourceId);
    return this;
  }

  public FindPhone(T entityType) {
    this.entity_type = entityType;
  }

  public FindPhone(T entityType, Slot<String> name) {
    this.entity_type = entityType;
    this.name = name;
  }

  /**
   * Keeps no fields: read ignores the node and write returns an empty object node.
   */
  public static class setting implements EntityType {
    public static FindPhone.setting read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new FindPhone.setting();
    }

    public static ObjectNode write(FindPhone.setting entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Each constant pairs an id, starting at 1, with its JSON string. Jackson uses Phone for unknown
   * values when the mapper enables that default.
   */
  public static enum DeviceType {
    @JsonEnumDefaultValue
    Phone(1, "Phone"),
    Pad(2, "Pad");

    private int id;
    private String name;

    private DeviceType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Matching is case-sensitive: "Pad" gives Pad (id 2), while "pad", null or any other string
     * gives Phone.
     */
    public static FindPhone.DeviceType find(String str) {
      FindPhone.DeviceType[] types = values();
      int count = types.length;

      for (int i = 0; i < count; ++i) {
        FindPhone.DeviceType type = types[i];
        if (type.name.equals(str)) {
          return type;
        }
      }

      // Unknown names fall back to the first constant.
      return values().length > 0 ? values()[0] : null;
    }

    public static FindPhone.DeviceType read(String str) {
      return find(str);
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static String write(FindPhone.DeviceType result) {
      return result.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
}
