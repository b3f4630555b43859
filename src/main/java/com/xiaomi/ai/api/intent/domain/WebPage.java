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
 * Web page intent with no slots. It carries only a general entity.
 */
public class WebPage<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Ignores both the reader and the input and always returns an empty instance.
   */
  public static WebPage read(IntentReader reader,
      Optional<String> input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    WebPage ret = new WebPage<>();
    return ret;
  }

  public static IntentReader write(WebPage source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.t();
  }

  @Override
  protected T entity() {
    // Builds a new general on every call, so two calls never return the same object.
    return (T)new general();
  }
}
