/*
 * Builds a FestivalRushTime intent that stores no data. read ignores both the node and the name,
 * write returns an empty object node, and entity() creates a new general on every call, cast
 * unchecked to T.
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

public class FestivalRushTime<T extends EntityType> extends IntentionEntity<T, general> {
  public static FestivalRushTime read(JsonNode parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    return new FestivalRushTime<>();
  }

  public static JsonNode write(FestivalRushTime intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.createObjectNode();
  }

  @Override
  protected T entity() {
    return (T) new general();
  }
}
