package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * There are no fields. read ignores both parser and name, and write never reads its argument.
 */
public class FestivalRushTime<T extends EntityType> extends IntentionEntity<T, general> {
  public static FestivalRushTime read(m_2 parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          j_2 {
    return new FestivalRushTime<>();
  }

  public static m_2 write(FestivalRushTime intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.t();
  }

  @Override
  protected T entity() {
    // Each call builds a new general and casts it to T unchecked, so two calls never return the
    // same instance.
    return (T) new general();
  }
}
