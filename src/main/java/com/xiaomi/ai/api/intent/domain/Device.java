/*
 * Maps a device-related intent entity to and from JSON, pairing a pluggable entity type T with a
 * required device-type slot and optional device-name and device-id slots. The static read builds
 * the entity type first through IntentUtils under the domain name "Device", then fills slots from
 * the matching JSON keys. The static write reverses this, starting from the object IntentUtils
 * produces for the entity type and adding the slots onto it. The nested EntityType classes are the
 * entity-type variants: all but status carry no fields, and status may hold one DeviceInfo slot.
 * DeviceType and DeviceInfo map constants to their string names and fall back to their first
 * constant on unknown input.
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

public class Device<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Set by the one-argument constructors or by read. It is returned by entity() and getEntityType,
   * and its serialized form is the base object that write extends.
   */
  @Required
  private T entity_type;

  /**
   * Optional slots start empty rather than null, so write can test isPresent directly. A JSON key
   * that is absent on read leaves them empty.
   */
  private Optional<Slot<String>> device_name = Optional.empty();

  private Optional<Slot<String>> device_id = Optional.empty();

  /**
   * Has no default. The no-argument and one-argument constructors leave it null until
   * setDeviceType or read sets it, yet write always serializes it.
   */
  @Required
  private Slot<DeviceType> device_type;

  public static Device read(JsonNode node, Optional<String> path)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
      // path is handed only to IntentUtils.readEntityType along with the literal domain name; the
      // slot reads below ignore it.
      Device obj = new Device(IntentUtils.readEntityType(node, "Device", path));
      // device_type is read with no has() check, so node.get yields null when the key is missing
      // and readSlot decides the outcome. The two optional keys below are read only when present.
      obj.setDeviceType(IntentUtils.readSlot(node.get("device_type"), DeviceType.class));
      if(node.has("device_name")) {
        obj.setDeviceName(IntentUtils.readSlot(node.get("device_name"), String.class));
      }
      if(node.has("device_id")) {
        obj.setDeviceId(IntentUtils.readSlot(node.get("device_id"), String.class));
      }
      return obj;
  }

  public static JsonNode write(Device customEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      // The cast assumes writeEntityType returns an ObjectNode; any other JsonNode subtype throws
      // ClassCastException here. Slot keys go onto that same node beside the entity type's own
      // fields, and put replaces a key of the same name.
      ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(customEntity.entity_type);
      node.put("device_type", IntentUtils.writeSlot(customEntity.device_type));
      // Optional keys are emitted only when present, mirroring read, so a round trip adds no empty
      // keys.
      if(customEntity.device_name.isPresent()) {
        node.put("device_name", IntentUtils.writeSlot(customEntity.device_name.get()));
      }
      if(customEntity.device_id.isPresent()) {
        node.put("device_id", IntentUtils.writeSlot(customEntity.device_id.get()));
      }
      return node;
  }

  @Override
  protected T entity() {
      return entity_type;
  }

  public Device() {
  }

  public Optional<Slot<String>> getDeviceId() {
      return device_id;
  }

  public Optional<Slot<String>> getDeviceName() {
      return device_name;
  }

  @Required
  public Slot<DeviceType> getDeviceType() {
      return device_type;
  }

  @Required
  public T getEntityType() {
      return entity_type;
  }

  public Device setDeviceId(Slot<String> value) {
      // Wrapped with ofNullable, so null is accepted rather than stored raw. Returns this, typed
      // as raw Device, for chaining.
      this.device_id = Optional.ofNullable(value);
      return this;
  }

  public Device setDeviceName(Slot<String> value) {
      this.device_name = Optional.ofNullable(value);
      return this;
  }

  @Required
  public Device setDeviceType(Slot<DeviceType> value) {
      this.device_type = value;
      return this;
  }

  @Required
  public Device setEntityType(T value) {
      this.entity_type = value;
      return this;
  }

  public Device(T entity_type) {
      this.entity_type = entity_type;
  }

  /**
   * The only constructor that sets both required fields; the others leave device_type to a setter.
   */
  public Device(T entity_type, Slot<DeviceType> device_type) {
      this.entity_type = entity_type;
      this.device_type = device_type;
      }

  public static class systemVersion implements EntityType
  {
    /**
     * Takes no data from node, so the variant is identified by its class alone, and write mirrors
     * this with an empty object. storage, setting, screen, ringtone, mic, flashlight and bluetooth
     * follow the same pattern.
     */
    public static systemVersion read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new systemVersion();
    }

    public static ObjectNode write(systemVersion entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class storage implements EntityType
  {
    public static storage read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new storage();
    }

    public static ObjectNode write(storage entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class status implements EntityType
  {
    /**
     * read sets info only when the node has an info key, and write emits info only when present,
     * so a status without info writes {}.
     */
    private Optional<Slot<DeviceInfo>> info = Optional.empty();

    public static status read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      status obj = new status();
      if(node.has("info")) {
        obj.setInfo(IntentUtils.readSlot(node.get("info"), DeviceInfo.class));
      }
      return obj;
    }

    public static ObjectNode write(status entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      if(entity.info.isPresent()) {
        node.put("info", IntentUtils.writeSlot(entity.info.get()));
      }
      return node;
    }

    public Optional<Slot<DeviceInfo>> getInfo() {
      return info;
    }

    public status setInfo(Slot<DeviceInfo> value) {
      this.info = Optional.ofNullable(value);
      return this;
    }

  }

  public static class setting implements EntityType
  {
    public static setting read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new setting();
    }

    public static ObjectNode write(setting entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class screen implements EntityType
  {
    public static screen read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new screen();
    }

    public static ObjectNode write(screen entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class ringtone implements EntityType
  {
    public static ringtone read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new ringtone();
    }

    public static ObjectNode write(ringtone entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class mic implements EntityType
  {
    public static mic read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new mic();
    }

    public static ObjectNode write(mic entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class flashlight implements EntityType
  {
    public static flashlight read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new flashlight();
    }

    public static ObjectNode write(flashlight entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class bluetooth implements EntityType
  {
    public static bluetooth read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new bluetooth();
    }

    public static ObjectNode write(bluetooth entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public enum DeviceType
  {
    @JsonEnumDefaultValue
    Default(0, "Default"),
    Phone(1, "Phone"),
    SoundBox(2, "SoundBox"),
    HeadPhone(3, "HeadPhone"),
    TV(4, "TV"),
    Alarm(5, "Alarm"),
    Watch(6, "Watch"),
    Bluetooth(7, "Bluetooth"),
    PersonalComputer(8, "PersonalComputer"),
    Pad(9, "Pad"),
    ScreenSoundBox(10, "ScreenSoundBox"),
    Vehicle(11, "Vehicle");

    /**
     * Ids run from 0 to 11 in declaration order and are exposed only by getId; find and write
     * match on name alone.
     */
    private int id;

    private String name;

    DeviceType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Linear, case-sensitive scan comparing each constant's name with equals. With no match,
     * including a null name since equals(null) is false, it returns values()[0], which is Default.
     * For example, find("Vehicle") gives Vehicle and find("vehicle") gives Default.
     */
    public static DeviceType find(String name) {
        for (DeviceType item : DeviceType.values()) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return (values().length > 0) ? values()[0] : null;
    }

    public static DeviceType read(String name) {
        return find(name);
    }

    /**
     * Returns the name string, the inverse of read for every matched constant. type must be
     * non-null, or getName throws NullPointerException.
     */
    public static String write(DeviceType type) {
        return type.getName();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
/**
 * Names here are lower-case, so find("imei") matches Imei, while find("Imei") also ends at Imei
 * through the first-constant fallback. Ids start at 1.
 */
public enum DeviceInfo
  {
    @JsonEnumDefaultValue
    Imei(1, "imei"),
    Model(2, "model"),
    Cpu(3, "cpu");

    private int id;

    private String name;

    DeviceInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Same lookup as DeviceType.find; an unknown name such as "gpu" resolves to Imei.
     */
    public static DeviceInfo find(String name) {
        for (DeviceInfo item : DeviceInfo.values()) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return (values().length > 0) ? values()[0] : null;
    }

    public static DeviceInfo read(String name) {
        return find(name);
    }

    public static String write(DeviceInfo type) {
        return type.getName();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
  }
}
