/*
 * Converts a permissions entity that has no fields to and from JSON. read ignores its node and
 * qualifier and always returns a new empty instance, while write always returns a new empty object
 * node.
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

public class Permissions<T extends EntityType> extends IntentionEntity<T, general> {
  public Permissions() {
  }

  public static Permissions read(JsonNode iReader, Optional<String> qualifier) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    Permissions result = new Permissions();
    return result;
  }

  public static JsonNode write(Permissions intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.createObjectNode();
  }

  @Override
  protected T entity() {
    // Builds a fresh general on every call, so two calls never return the same instance.
    return (T) new general();
  }
}
