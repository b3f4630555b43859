/*
 * Maps a temperature-humidity sensor intent between a Jackson JSON tree and a typed object, in the
 * same shape as Television. Read asks IntentUtils.readEntityType for the entity type under the
 * domain name "TemperatureHumiditySensor", then copies each optional shared slot whose key is
 * present. Write adds each slot that is set onto the node produced for the entity type. The only
 * nested entity type, battery, carries no slots.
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

public class TemperatureHumiditySensor<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Read ignores its node and write always returns an empty object, so only the choice of this
   * class distinguishes the intent.
   */
  public static class battery implements EntityType {
    public static battery read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      battery lEntityType = new battery();
      return lEntityType;
    }

    public static ObjectNode write(battery lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      return lEntity;
    }
  }

  /**
   * Leaves entity_type null until setEntityType is called; write passes that field to
   * writeEntityType as is.
   */
  public TemperatureHumiditySensor() {
  }

  public TemperatureHumiditySensor(T aEntityType) {
    entity_type = aEntityType;
  }

  /**
   * The seven shared slots start empty. Each is filled by read only when its snake_case key
   * exists, and emitted by write only when present.
   */
  private Optional<Slot<String>> device = Optional.empty();

  private Optional<Slot<String>> room = Optional.empty();

  private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

  private Optional<Slot<String>> sub_category = Optional.empty();

  private Optional<Slot<String>> service_entity = Optional.empty();

  private Optional<Slot<String>> description = Optional.empty();

  private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

  /**
   * Returned by entity() to the IntentionEntity base.
   */
  @Required
  private T entity_type;

  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getDevice() {
    return device;
  }

  public Optional<Slot<String>> getRoom() {
    return room;
  }

  public Optional<Slot<Boolean>> getIsAllToOperate() {
    return is_all_to_operate;
  }

  public Optional<Slot<String>> getSubCategory() {
    return sub_category;
  }

  public Optional<Slot<String>> getServiceEntity() {
    return service_entity;
  }

  public Optional<Slot<String>> getDescription() {
    return description;
  }

  public Optional<Slot<Miai.Datetime>> getTiming() {
    return timing;
  }

  /**
   * Returns the raw TemperatureHumiditySensor type, so the result of a chained call no longer
   * carries T.
   */
  @Required
  public TemperatureHumiditySensor setEntityType(final T aEntityType) {
    entity_type = aEntityType;
    return this;
  }

  public TemperatureHumiditySensor setDevice(final Slot<String> aDevice) {
    device = Optional.ofNullable(aDevice);
    return this;
  }

  public TemperatureHumiditySensor setRoom(final Slot<String> aRoom) {
    room = Optional.ofNullable(aRoom);
    return this;
  }

  public TemperatureHumiditySensor setIsAllToOperate(final Slot<Boolean> aIsAllToOperate) {
    is_all_to_operate = Optional.ofNullable(aIsAllToOperate);
    return this;
  }

  public TemperatureHumiditySensor setSubCategory(final Slot<String> aSubCategory) {
    sub_category = Optional.ofNullable(aSubCategory);
    return this;
  }

  public TemperatureHumiditySensor setServiceEntity(final Slot<String> aServiceEntity) {
    service_entity = Optional.ofNullable(aServiceEntity);
    return this;
  }

  public TemperatureHumiditySensor setDescription(final Slot<String> aDescription) {
    description = Optional.ofNullable(aDescription);
    return this;
  }

  public TemperatureHumiditySensor setTiming(final Slot<Miai.Datetime> aTiming) {
    timing = Optional.ofNullable(aTiming);
    return this;
  }

  /**
   * A node holding only the entity type and none of the shared keys yields an object whose seven
   * optional slots are all empty.
   */
  public static TemperatureHumiditySensor read(JsonNode aIntentReader, Optional<String> aName) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    TemperatureHumiditySensor lIntentionEntity = new TemperatureHumiditySensor<>(IntentUtils.<EntityType>readEntityType(aIntentReader,"TemperatureHumiditySensor",aName));
    if (aIntentReader.has("device")) {
      lIntentionEntity.setDevice(IntentUtils.<String>readSlot(aIntentReader.get("device"),String.class));
    }
    if (aIntentReader.has("room")) {
      lIntentionEntity.setRoom(IntentUtils.<String>readSlot(aIntentReader.get("room"),String.class));
    }
    if (aIntentReader.has("is_all_to_operate")) {
      lIntentionEntity.setIsAllToOperate(IntentUtils.<Boolean>readSlot(aIntentReader.get("is_all_to_operate"),Boolean.class));
    }
    if (aIntentReader.has("sub_category")) {
      lIntentionEntity.setSubCategory(IntentUtils.<String>readSlot(aIntentReader.get("sub_category"),String.class));
    }
    if (aIntentReader.has("service_entity")) {
      lIntentionEntity.setServiceEntity(IntentUtils.<String>readSlot(aIntentReader.get("service_entity"),String.class));
    }
    if (aIntentReader.has("description")) {
      lIntentionEntity.setDescription(IntentUtils.<String>readSlot(aIntentReader.get("description"),String.class));
    }
    // Timing is the only shared slot read as Miai.Datetime.
    if (aIntentReader.has("timing")) {
      lIntentionEntity.setTiming(IntentUtils.<Miai.Datetime>readSlot(aIntentReader.get("timing"),Miai.Datetime.class));
    }
    return lIntentionEntity;
  }

  /**
   * ObjectNode keeps insertion order, so the output lists the entity type's own keys first, then
   * device, room, is_all_to_operate and the rest in the order of these checks. The cast requires
   * writeEntityType to return an ObjectNode.
   */
  public static JsonNode write(TemperatureHumiditySensor aIntentionEntity) throws InvocationTargetException, 
      NoSuchMethodException, IllegalAccessException {
    ObjectNode lIntentWriter = (ObjectNode) IntentUtils.<EntityType>writeEntityType(aIntentionEntity.entity_type);
    if (aIntentionEntity.device.isPresent()) {
      lIntentWriter.set("device",IntentUtils.writeSlot(aIntentionEntity.device.get()));
    }
    if (aIntentionEntity.room.isPresent()) {
      lIntentWriter.set("room",IntentUtils.writeSlot(aIntentionEntity.room.get()));
    }
    if (aIntentionEntity.is_all_to_operate.isPresent()) {
      lIntentWriter.set("is_all_to_operate",IntentUtils.writeSlot(aIntentionEntity.is_all_to_operate.get()));
    }
    if (aIntentionEntity.sub_category.isPresent()) {
      lIntentWriter.set("sub_category",IntentUtils.writeSlot(aIntentionEntity.sub_category.get()));
    }
    if (aIntentionEntity.service_entity.isPresent()) {
      lIntentWriter.set("service_entity",IntentUtils.writeSlot(aIntentionEntity.service_entity.get()));
    }
    if (aIntentionEntity.description.isPresent()) {
      lIntentWriter.set("description",IntentUtils.writeSlot(aIntentionEntity.description.get()));
    }
    if (aIntentionEntity.timing.isPresent()) {
      lIntentWriter.set("timing",IntentUtils.writeSlot(aIntentionEntity.timing.get()));
    }
    return lIntentWriter;
  }

  /**
   * Returns the field directly, so the base sees null for an instance built with the no-argument
   * constructor until an entity type is set.
   */
  @Override
  protected T entity() {
    return entity_type;
  }
}
