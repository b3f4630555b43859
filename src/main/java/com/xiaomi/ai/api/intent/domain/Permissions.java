package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parsing.IntentParseException;

public class Permissions<T extends EntityType> extends IntentionEntity<T, general> {
  public Permissions() {
  }

  public static Permissions read(IntentReader iReader, Optional<String> qualifier) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    Permissions result = new Permissions();
    return result;
  }

  public static IntentReader write(Permissions intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.createNode();
  }

  @Override
  protected T entity() {
    return (T) new general();
  }
}
