package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * The only data in this domain is its entity type. setting is the single nested type and carries
 * no slots.
 */
public class Assistant<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  public Assistant() {
  }

  public Assistant(T entity_type) {
    this.entity_type = entity_type;
  }

  public static Assistant read(m_2 reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
    Assistant obj = new Assistant(IntentUtils.readEntityType(reader, "Assistant", slotPrefix));

    return obj;
  }

  @Override
  protected T __1() {
    return this.entity_type;
  }

  public static m_2 write(Assistant object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast needs writeEntityType to return an s_2. Nothing else is added, so the output holds
    // only what the entity type writes.
    s_2 writer = (s_2) IntentUtils.writeEntityType(object.entity_type);

    return writer;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Assistant setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public static class setting implements EntityType {
    public static setting read(m_2 reader) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      setting obj = new setting();

      return obj;
    }

    public static s_2 write(setting object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      s_2 writer = IntentUtils.objectMapper.t();

      return writer;
    }
  }

}
