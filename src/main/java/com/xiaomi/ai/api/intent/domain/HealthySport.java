package com.xiaomi.ai.api.intent.domain;

import exception.IntentParseException;
import app.naming.IntentReader;
import writer.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * Intent entity for a healthy sport. It has a single required name slot and no optional slots.
 */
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
   * Leaves name null until setName is called.
   */
  public HealthySport(T entity_type) {
    this.entity_type = entity_type;
  }

  public HealthySport() {
  }

  /**
   * Same shape as HealthyFood.momInfant but a separate class, so the two cannot stand in for each
   * other as T.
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
        IntentReader reader) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      momInfant result = new momInfant();
      result.setStatus(IntentUtils.readSlot(reader.get("status"), String.class));
      return result;
    }

    public static IntentWriter write(
        momInfant ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      IntentWriter writer = IntentUtils.objectMapper.createNode();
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
   * Reads the entity type using the "HealthySport" domain, then reads name with no presence check.
   */
  public static HealthySport read(IntentReader reader,
      Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    HealthySport result = new HealthySport(IntentUtils.readEntityType(reader, "HealthySport", name));
    result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
    return result;
  }

  public static IntentReader write(
      HealthySport ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Only name is added to the entity type node, and it is written even if never set.
    IntentWriter writer = (IntentWriter)IntentUtils.writeEntityType(ins.entity_type);
    writer.set("name", IntentUtils.writeSlot(ins.name));
    return writer;
  }
}
