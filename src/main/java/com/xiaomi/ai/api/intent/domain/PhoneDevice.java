package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Carries no slots and no entity type. entity() returns a new general instance cast to T, read
 * ignores its arguments, and write returns a new writer with nothing set.
 */
public class PhoneDevice<T extends EntityType> extends IntentionEntity<T, general>
{
  @Override
  protected T entity()
  {
    return (T) new general();
  }

  public static PhoneDevice read(IntentReader reader, Optional<String> optional)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    return new PhoneDevice<>();
  }

  public static IntentReader write(PhoneDevice device) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createWriter(); }

}
