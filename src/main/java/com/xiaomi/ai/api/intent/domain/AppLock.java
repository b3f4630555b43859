/*
 * Intent entity that carries no data at all. read ignores both the node and _key and returns a
 * fresh instance, write returns an empty object, and entity() supplies a new general.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class AppLock<T extends EntityType> extends IntentionEntity<T, general> {


  public AppLock() {
  }

  public static AppLock read(JsonNode _reader, Optional<String> _key)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    AppLock _res = new AppLock();
    return _res;
  }

  public static JsonNode write(AppLock _obj)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
    return _res;
  }

  /**
   * A new general is created on each call, and the cast to T is unchecked under erasure.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
}
