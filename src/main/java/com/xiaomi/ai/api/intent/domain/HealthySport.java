/*
 * Maps a HealthySport intent to and from JSON with a required entity type T and a required name
 * slot, and defines a momInfant entity type holding one required status slot. read resolves the
 * entity type through IntentUtils.readEntityType and then reads name without checking the key.
 * write adds name to the node produced by writeEntityType. Both values are required, so each must
 * be set before write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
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

public class HealthySport<T extends EntityType> extends IntentionEntity<T, general>{
  @Required
  private T entity_type;

  @Required
  private Slot<String> name;

  public HealthySport(T entity_type, Slot<String> name) {
    this.entity_type = entity_type;
    this.name = name;
  }

  /**
   * Leaves name null; read uses this constructor and then calls setName.
   */
  public HealthySport(T entity_type) {
    this.entity_type = entity_type;
  }

  public HealthySport() {
  }

  /**
   * Mirrors the momInfant in HealthyFood: one required status slot, read and written under
   * "status" without a presence check.
   */
  public static class momInfant implements EntityType {
    @Required
    private Slot<String> status;

    public momInfant(Slot<String> status) {
      this.status = status;
    }

    public momInfant() {
    }

    public static momInfant read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      momInfant result = new momInfant();
      result.setStatus(IntentUtils.readSlot(reader.get("status"), String.class));
      return result;
    }

    public static ObjectNode write(
        momInfant ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("status", IntentUtils.writeSlot(ins.status));
      return writer;
    }

    @Required
    public Slot<String> getStatus() {
      return status;
    }

    @Required
    public momInfant setStatus(Slot<String> status) {
      this.status = status;
      return this;
    }
  }

  /**
   * Returns entity_type, as getEntityType does.
   */
  @Override
  protected T __1() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Slot<String> getName() {
    return name;
  }

  @Required
  public HealthySport setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public HealthySport setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  /**
   * Passes the literal "HealthySport" with the caller's name to readEntityType. "name" is read
   * with no has check, so a missing key gives readSlot the null that JsonNode.get returns.
   */
  public static HealthySport read(JsonNode reader,
      Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    HealthySport result = new HealthySport(IntentUtils.readEntityType(reader, "HealthySport", name));
    result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
    return result;
  }

  /**
   * Emits name unconditionally alongside the entity-type fields; this class has no optional slots
   * to skip.
   */
  public static JsonNode write(
      HealthySport ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(ins.entity_type);
    writer.set("name", IntentUtils.writeSlot(ins.name));
    return writer;
  }
}
