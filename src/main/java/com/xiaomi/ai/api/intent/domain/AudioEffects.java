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
 * Slot-free domain. read ignores its reader and slotPrefix, write adds no fields, and __1 returns
 * a new general on every call.
 */
public class AudioEffects<T extends EntityType> extends IntentionEntity<T, general> {
  public static AudioEffects read(m_2 reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
    AudioEffects obj = new AudioEffects();

    return obj;
  }

  @Override
  protected T __1() {
    return (T) new general();
  }

  public static m_2 write(AudioEffects object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    m_2 writer = IntentUtils.objectMapper.t();

    return writer;
  }
}
