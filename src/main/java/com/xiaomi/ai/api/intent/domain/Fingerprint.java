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
 * Fingerprint carries only the entity type, so read and write handle nothing else.
 */
public class Fingerprint<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  /**
   * This leaves entity_type null until setEntityType or the one-argument constructor supplies it.
   */
  public Fingerprint() {
  }

  public static Fingerprint read(m_2 parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          j_2 {
    return new Fingerprint<>(
            IntentUtils.readEntityType(parser, "Fingerprint", name));
  }

  public static m_2 write(Fingerprint intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return (s_2)
        IntentUtils.writeEntityType(intentionEntity.entity_type);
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
  public Fingerprint setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  public Fingerprint(T entityType) {
    this.entity_type = entityType;
  }

  /**
   * setting holds no data. read ignores the parser and returns a new instance, and write never
   * reads its argument.
   */
  public static class setting implements EntityType {
    public static setting read(m_2 parser)
        throws j_2, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new setting();
    }

    public static s_2 write(setting entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.t();
    }
  }
}
