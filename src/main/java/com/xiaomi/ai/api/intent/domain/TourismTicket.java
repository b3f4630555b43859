package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writing.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parsing.IntentParseException;

/**
 * Intent with no slots and no stored entity type.
 */
public class TourismTicket<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * 默认构造函数
   */
  public TourismTicket() {
  }

  /**
   * Builds a new general on every call and casts it unchecked to T.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }

  /**
   * Reads nothing; the reader and extension are ignored.
   */
  public static TourismTicket read(IntentReader reader, Optional<String> extension) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    TourismTicket<EntityType> intention = new TourismTicket<EntityType>();


    return intention;
  }

  /**
   * Always emits an empty writer.
   */
  public static IntentReader write(TourismTicket intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter writer = IntentUtils.objectMapper.createWriter();


    return writer;
  }
}
