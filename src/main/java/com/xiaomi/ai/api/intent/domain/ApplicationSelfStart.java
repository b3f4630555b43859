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
 * Domain with no slots and no entity type. read ignores its reader and slotPrefix, write adds no
 * fields, and __1 returns a fresh general instance.
 */
public class ApplicationSelfStart<T extends EntityType> extends IntentionEntity<T, general> {
  public static ApplicationSelfStart read(m_2 reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
    ApplicationSelfStart obj = new ApplicationSelfStart();

    return obj;
  }

  @Override
  protected T __1() {
    return (T) new general();
  }

  public static m_2 write(ApplicationSelfStart object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    m_2 writer = IntentUtils.objectMapper.t();

    return writer;
  }
}
