/*
 * Maps a device-control intent entity to and from JSON, carrying only a required entity type T
 * that is built and serialized through IntentUtils under the domain name "DeviceControl". It has
 * three entity-type variants: pureNumber and mistakeWakeUp hold no data and write empty objects,
 * and notSupported holds one required string slot called name.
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

public class DeviceControl<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private T entity_type;

  public static DeviceControl read(JsonNode node, Optional<String> path)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
      // Only the entity type is read. Other keys in node are ignored, and path is passed solely to
      // readEntityType.
      DeviceControl obj = new DeviceControl(IntentUtils.readEntityType(node, "DeviceControl", path));
      return obj;
  }

  public static JsonNode write(DeviceControl customEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      // Relies on writeEntityType returning an ObjectNode. Nothing is added, so the entity type's
      // own output is the whole result.
      ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(customEntity.entity_type);
      return node;
  }

  @Override
  protected T entity() {
      return entity_type;
  }

  public DeviceControl() {
  }

  @Required
  public T getEntityType() {
      return entity_type;
  }

  @Required
  public DeviceControl setEntityType(T value) {
      this.entity_type = value;
      return this;
  }

  /**
   * Sets the required entity type; the no-argument constructor leaves it null until setEntityType
   * is called.
   */
  public DeviceControl(T entity_type) {
      this.entity_type = entity_type;
      }

  public static class pureNumber implements EntityType
  {
    /**
     * A variant with no fields: read ignores node, and write returns a new empty object, as
     * mistakeWakeUp does too.
     */
    public static pureNumber read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new pureNumber();
    }

    public static ObjectNode write(pureNumber entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }

  public static class notSupported implements EntityType
  {
    /**
     * Required: read fetches it with no has() check, and write always emits it, so an unset name
     * is passed to IntentUtils.writeSlot as null.
     */
    @Required
    private Slot<String> name;

    public static notSupported read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      notSupported obj = new notSupported();
      obj.setName(IntentUtils.readSlot(node.get("name"), String.class));
      return obj;
    }

    public static ObjectNode write(notSupported entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.put("name", IntentUtils.writeSlot(entity.name));
      return node;
    }

    public notSupported() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public notSupported setName(Slot<String> value) {
      this.name = value;
      return this;
    }

    public notSupported(Slot<String> name) {
      this.name = name;
      }

  }

  public static class mistakeWakeUp implements EntityType
  {
    public static mistakeWakeUp read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new mistakeWakeUp();
    }

    public static ObjectNode write(mistakeWakeUp entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }

  }
}
