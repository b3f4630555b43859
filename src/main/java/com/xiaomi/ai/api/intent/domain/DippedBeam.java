/*
 * Models the DippedBeam intent entity as a wrapper around one required entity type T. It also
 * declares three nested entity types (height, brightnessLevel, brightness), each holding a single
 * required Integer slot under the JSON key "value". The static read passes the JSON node, the name
 * "DippedBeam" and the optional domainType to IntentUtils.readEntityType and wraps the result. The
 * static write hands entity_type back to IntentUtils.writeEntityType. The nested types move their
 * value slot to and from JSON through IntentUtils.readSlot and IntentUtils.writeSlot.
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

public class DippedBeam<T extends EntityType> extends IntentionEntity<T, general> {
  public static class height implements EntityType {

    /**
     * Parser for entity height.
     */
    @Required
    private Slot<Integer> value;

    public height() {
    }

    /**
     * The value key is read without a has() check, unlike the optional slots in the other entities
     * here, because this slot is required. If the key is missing, JsonNode.get returns null and
     * that null is what readSlot receives.
     */
    public static height read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      height instance = new height();
      instance.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));
      return instance;
    }

    /**
     * Builds a fresh ObjectNode from the shared IntentUtils.objectMapper and stores the written
     * slot under "value". The field is read directly, so a height built with the no-arg
     * constructor and never given a value passes null to writeSlot.
     */
    public static ObjectNode write(height instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.put("value", IntentUtils.writeSlot(instance.value));
      return writer;
    }

    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    /**
     * Returns this so that setters can be chained after construction.
     */
    @Required
    public height setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    public height(Slot<Integer> value) {
      this.value = value;
    }
  }

  public static class brightnessLevel implements EntityType {
    /**
     * Parser for entity brightnessLevel.
     * Read the content representation:
     * {
     * &quot;value&quot; = Integer
     * }
     */

    @Required
    private Slot<Integer> value;

    public brightnessLevel() {
    }

    /**
     * Same read contract as height: the value key is required and is read without a has() check.
     */
    public static brightnessLevel read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      brightnessLevel instance = new brightnessLevel();
      instance.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));
      return instance;
    }

    public static ObjectNode write(brightnessLevel instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.put("value", IntentUtils.writeSlot(instance.value));
      return writer;
    }

    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    @Required
    public brightnessLevel setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    public brightnessLevel(Slot<Integer> value) {
      this.value = value;
    }
  }

  /**
   * Parser for entity brightness.
   * Read the content representation:
   * {
   * &quot;value&quot; = Integer
   * }
   */
  public static class brightness implements EntityType {

    @Required
    private Slot<Integer> value;

    public brightness() {
    }

    public static brightness read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      brightness instance = new brightness();
      instance.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));
      return instance;
    }

    public static ObjectNode write(brightness instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.put("value", IntentUtils.writeSlot(instance.value));
      return writer;
    }

    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    @Required
    public brightness setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    public brightness(Slot<Integer> value) {
      this.value = value;
    }
  }

  /**
   * Required entity type. Both entity() and getEntityType return this same reference, so the base
   * class and callers see one object.
   */
  @Required
  private T entity_type;

  /**
   * Leaves entity_type null, so setEntityType must be called before write, which passes the field
   * straight to writeEntityType.
   */
  public DippedBeam() {

  }


  /**
   * Reads nothing beyond the entity type, since DippedBeam declares no other fields. The raw
   * DippedBeam return type erases T to its bound, so getEntityType on the result is typed only as
   * EntityType.
   */
  public static DippedBeam read(JsonNode reader, Optional<String> domainType)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    DippedBeam instance = new DippedBeam<>(IntentUtils.readEntityType(reader, "DippedBeam", domainType));
    return instance;
  }

  public static JsonNode write(DippedBeam instance)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast needs writeEntityType to return an ObjectNode; any other JsonNode subtype would
    // throw ClassCastException here.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);

    return writer;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }


  @Required
  public DippedBeam setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public DippedBeam(T entity_type) {
    this.entity_type = entity_type;
  }

}
