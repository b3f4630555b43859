/*
 * Represents a dial-style intent entity that carries no data: read ignores both node and path and
 * returns a new instance, and write always yields an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class DialStyle<T extends EntityType> extends IntentionEntity<T, general> {

  public static DialStyle read(JsonNode node, Optional<String> path)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
      DialStyle obj = new DialStyle();
      return obj;
  }

  public static JsonNode write(DialStyle customEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      JsonNode node = IntentUtils.objectMapper.createObjectNode();
      return node;
  }

  @Override
  protected T entity() {
      // No entity type is stored, so each call builds a new general and casts it to T.
      return (T) new general();
  }

  public DialStyle() {
  }
}
