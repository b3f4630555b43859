package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parsing.IntentParseException;

/**
 * There are no slots: read ignores both arguments and returns an empty instance, and write yields
 * an empty writer.
 */
public class PreviousScreenIntent<T extends EntityType> extends IntentionEntity<T, general> {
  public PreviousScreenIntent() {
  }

  public static PreviousScreenIntent read(IntentReader o, Optional<String> ctx)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      IntentParseException {
    PreviousScreenIntent instance = new PreviousScreenIntent();
    return instance;
  }

  public static IntentReader write(PreviousScreenIntent entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter o = IntentUtils.objectMapper.t();
    return o;
  }

  @Override
  protected T entity() {
    // Each call returns a new general whatever T is, and the cast is unchecked.
    return (T) new general();
  }
}
