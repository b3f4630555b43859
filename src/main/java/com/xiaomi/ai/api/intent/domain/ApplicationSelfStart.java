/*
 * Models an intent entity with no fields of its own: read ignores reader and slotPrefix and
 * returns a fresh instance, write ignores its argument and returns an empty JSON object, and __1
 * supplies a newly built general cast to T.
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

public class ApplicationSelfStart<T extends EntityType> extends IntentionEntity<T, general> {
  public static ApplicationSelfStart read(JsonNode reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    ApplicationSelfStart obj = new ApplicationSelfStart();

    return obj;
  }

  @Override
  protected T __1() {
    // Each call builds a new general, so two calls never share one instance; the cast to T is
    // unchecked at runtime.
    return (T) new general();
  }

  public static JsonNode write(ApplicationSelfStart object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    JsonNode writer = IntentUtils.objectMapper.createObjectNode();

    return writer;
  }
}
