package com.xiaomi.ai.api.intent.domain;

import app.error.IntentParseException;
import app.naming.IntentReader;
import app.writing.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * 汽车助手领域 
 */
public class AutoTask<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Reads nothing. The reader and hint are ignored, and write always emits an empty object.
   */
  public static AutoTask read(IntentReader in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      IntentParseException {
    AutoTask value = new AutoTask();
    return value;
  }
  
  public static IntentReader write(AutoTask value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    IntentWriter out = IntentUtils.objectMapper.createObject();
    return out;
  }
  
  /**
   * No entity type is stored. Each call builds a new general, so two calls never return the same
   * instance.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
}
