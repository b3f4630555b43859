/*
 * Represents an encyclopedia intent domain that holds no data. `read` discards its input and
 * returns a new instance, and `write` always emits an empty JSON object. `entity()` returns a new
 * `general` on each call.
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
 * 百科意图
 */
public class Baike<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * `in` and `hint` are unused, so every input, including an empty node, yields an equivalent
   * instance.
   */
  public static Baike read(JsonNode in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    Baike value = new Baike();
    return value;
  }
  
  /**
   * The output is always `{}`, since there are no fields to write.
   */
  public static JsonNode write(Baike value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    return out;
  }
  
  /**
   * A fresh `general` is created per call. The cast to `T` is unchecked, so a caller that binds
   * `T` differently finds a mismatch only where the value is used.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
}
