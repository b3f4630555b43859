/*
 * Models an operational-activity intent made of a required entity type and one required string
 * slot named type, and converts it to and from a Jackson tree. read resolves the entity type
 * through IntentUtils from the class name and namespace, then reads the "type" key. write starts
 * from the entity type's tree and adds "type". The four nested entity types hold no data, so which
 * one is chosen is the only information they add.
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

public class OperationalActivity<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Returned as-is by entity() and passed to writeEntityType in write.
   */
  @Required
  private T entity_type;
  /**
   * A plain string slot with no enum mapping, so any string value is kept as given rather than
   * being replaced by a fallback constant.
   */
  @Required
  private Slot<String> type;

  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Slot<String> getType() {
    return type;
  }

  @Required
  public OperationalActivity setEntityType(final T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public OperationalActivity setType(final Slot<String> type) {
    this.type = type;
    return this;
  }

  /**
   * There are no optional keys, so "type" is the only slot read; any other keys in intentReader
   * are ignored.
   */
  public static OperationalActivity read(JsonNode intentReader, Optional<String> ns) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    String typeName = "OperationalActivity";
    OperationalActivity intentObject = new OperationalActivity(IntentUtils.readEntityType(intentReader, typeName, ns));
    // Read without a has() check; when the key is missing, get returns null and readSlot receives
    // that null.
    JsonNode type_node = intentReader.get("type");
    intentObject.setType(IntentUtils.readSlot(type_node, String.class));
    return intentObject;
  }

  /**
   * The output holds the entity type's keys plus "type", which replaces any same-named key from
   * the entity tree; the cast assumes writeEntityType returns an object node.
   */
  public static JsonNode write(OperationalActivity intentObject) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(intentObject.entity_type);
    intentWriter.put("type", IntentUtils.writeSlot(intentObject.type));
    return intentWriter;
  }

  /**
   * Used by read, which fills type immediately afterwards.
   */
  public OperationalActivity(T entity_type) {
    this.entity_type = entity_type;
  }

  public OperationalActivity(T entity_type, Slot<String> type) {
    this.entity_type = entity_type;
    this.type = type;
  }

  /**
   * Leaves both required fields null until the setters are called.
   */
  public OperationalActivity() {
  }

  /**
   * Marker entity type: read ignores its input and write returns a new empty object; llm, hotSpot
   * and bonus below have the same shape.
   */
  public static class push implements EntityType {

    public static push read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new push();
    }

    public static ObjectNode write(push intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  /**
   * Distinct from OpenSkill.llm despite the shared simple name; the two are not interchangeable.
   */
  public static class llm implements EntityType {

    public static llm read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new llm();
    }

    public static ObjectNode write(llm intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class hotSpot implements EntityType {

    public static hotSpot read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new hotSpot();
    }

    public static ObjectNode write(hotSpot intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class bonus implements EntityType {

    public static bonus read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new bonus();
    }

    public static ObjectNode write(bonus intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }
}
