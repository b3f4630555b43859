/*
 * Represents an auto-assistant domain with no slots and no stored entity type. `read` ignores its
 * input and `write` always produces an empty JSON object. `entity()` builds a new `general` on
 * every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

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
   * The node and hint are both unused. Every input yields a new empty instance.
   */
  public static AutoTask read(JsonNode in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    AutoTask value = new AutoTask();
    return value;
  }
  
  /**
   * This returns `{}` whatever instance is passed, and nothing from `value` is read.
   */
  public static JsonNode write(AutoTask value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    return out;
  }
  
  /**
   * A new `general` is created on each call. The cast to `T` is unchecked because of erasure, so
   * if a caller binds `T` to another type, any mismatch surfaces only where the result is used.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
}
