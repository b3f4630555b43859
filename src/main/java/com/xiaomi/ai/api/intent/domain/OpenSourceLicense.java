/*
 * Represents an intent with no fields of its own: read ignores both the JSON node and the
 * namespace and returns a fresh instance, and write always returns an empty object.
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

public class OpenSourceLicense<T extends EntityType> extends IntentionEntity<T, general> {
  @Override
  protected T entity() {
    // No entity type is stored, so every call builds a new general and casts it to T without a
    // check.
    return (T) new general();
  }

  public static OpenSourceLicense read(JsonNode intentReader, Optional<String> ns) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    OpenSourceLicense intentObject = new OpenSourceLicense();
    return intentObject;
  }

  public static JsonNode write(OpenSourceLicense intentObject) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.createObjectNode();
  }
}
