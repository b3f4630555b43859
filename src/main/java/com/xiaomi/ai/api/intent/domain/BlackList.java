/*
 * Intent entity that carries no data. Read discards the node and the optional entity type and
 * returns a new instance, and write always produces an empty object node. entity() returns a newly
 * made general each time it is called.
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

public class BlackList<T extends EntityType> extends IntentionEntity<T, general> {

  public BlackList() {
  }

  public static BlackList read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    BlackList entity = new BlackList();
    return entity;
  }

  public static JsonNode write(BlackList entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
    return writer;
  }

  @Override
  protected T entity() {
    // The cast to T is unchecked and erased at run time, so no type check happens on this line.
    return (T) new general();
  }
}
