/*
 * Represents the previous-screen domain, which has no slots and no stored entity. read returns a
 * new empty instance whatever o and ctx hold, write returns a new empty object, and entity()
 * builds a new general on each call.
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

public class PreviousScreenIntent<T extends EntityType> extends IntentionEntity<T, general> {
  public PreviousScreenIntent() {
  }

  public static PreviousScreenIntent read(JsonNode o, Optional<String> ctx)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    PreviousScreenIntent instance = new PreviousScreenIntent();
    return instance;
  }

  public static JsonNode write(PreviousScreenIntent entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The entity argument is not read, so every instance serializes as an empty object.
    ObjectNode o = IntentUtils.objectMapper.createObjectNode();
    return o;
  }

  @Override
  protected T entity() {
    return (T) new general();
  }
}
