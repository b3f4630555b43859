package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writing.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exceptions.IntentParseException;

/**
 * Slotless intent. read() ignores the reader and the entityType hint, and write() returns an empty
 * writer regardless of entity.
 */
public class BlackList<T extends EntityType> extends IntentionEntity<T, general> {

  public BlackList() {
  }

  public static BlackList read(IntentReader reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    BlackList entity = new BlackList();
    return entity;
  }

  public static IntentReader write(BlackList entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter writer = IntentUtils.objectMapper.createWriter();
    return writer;
  }

  @Override
  protected T entity() {
    // A fresh general is built on each call, so two calls never return the same instance.
    return (T) new general();
  }
}
