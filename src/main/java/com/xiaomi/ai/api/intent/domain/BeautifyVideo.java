/*
 * Intent entity with no slots and no stored entity type. Read ignores both of its arguments and
 * returns a new instance, and write always returns an empty object node. entity() builds a new
 * general on every call.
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

public class BeautifyVideo<T extends EntityType> extends IntentionEntity<T, general> {

  public BeautifyVideo() {
  }

  public static BeautifyVideo read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    BeautifyVideo entity = new BeautifyVideo();
    return entity;
  }

  public static JsonNode write(BeautifyVideo entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
    return writer;
  }

  @Override
  protected T entity() {
    // Each call gives a distinct general instance. The cast to T is unchecked and erased, so
    // nothing is checked here.
    return (T) new general();
  }
}
