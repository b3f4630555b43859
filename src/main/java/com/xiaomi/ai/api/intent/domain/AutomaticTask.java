/*
 * Represents a vehicle-assistant domain with no slots or entity type. `read` discards its input
 * and returns a new instance, and `write` always emits an empty JSON object. `entity()` supplies a
 * fresh `general`, so round trips carry no data.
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
 * 车机助手 
 */
public class AutomaticTask<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Neither `in` nor `hint` is consulted, so malformed or empty JSON still produces a valid
   * instance.
   */
  public static AutomaticTask read(JsonNode in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    AutomaticTask value = new AutomaticTask();
    return value;
  }
  
  /**
   * The output is always `{}`, independent of `value`.
   */
  public static JsonNode write(AutomaticTask value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    return out;
  }
  
  /**
   * This returns a new `general` each time, cast unchecked to `T`, so identity comparisons between
   * calls are always false.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
}
