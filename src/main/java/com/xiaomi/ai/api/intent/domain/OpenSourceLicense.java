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
 * Intent with no slots: read() ignores the reader and write() always returns an empty object.
 */
public class OpenSourceLicense<T extends EntityType> extends IntentionEntity<T, general> {
  @Override
  protected T entity() {
    // Builds a new general on every call. The cast to T is unchecked, so nothing is verified here
    // at runtime.
    return (T) new general();
  }

  public static OpenSourceLicense read(IntentReader intentReader, Optional<String> ns) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    OpenSourceLicense intentObject = new OpenSourceLicense();
    return intentObject;
  }

  public static IntentReader write(OpenSourceLicense intentObject) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.newObject();
  }
}
