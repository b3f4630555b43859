/*
 * Models a tourism-ticket intention with no slots and no stored entity type: read ignores its
 * input and returns an empty instance, and write returns a new empty object node.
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

public class TourismTicket<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * 默认构造函数
   */
  public TourismTicket() {
  }

  @Override
  protected T entity() {
    // With no entity-type field, a new general is built on every call; the cast to T is unchecked,
    // so the runtime never tests it.
    return (T) new general();
  }

  public static TourismTicket read(JsonNode reader, Optional<String> extension) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // Unlike the other intentions, no entity type is read here, so reader and extension go unused.
    TourismTicket<EntityType> intention = new TourismTicket<EntityType>();


    return intention;
  }

  public static JsonNode write(TourismTicket intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


    return writer;
  }
}
