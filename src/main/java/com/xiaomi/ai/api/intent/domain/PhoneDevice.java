/*
 * Declares a phone-device intent with no slots and no stored entity type. read ignores both
 * arguments and returns a new empty instance, write returns an empty object node, and entity()
 * hands back a freshly created general cast to T.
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

public class PhoneDevice<T extends EntityType> extends IntentionEntity<T, general>
{
  @Override
  protected T entity()
  {
    return (T) new general();
  }

  public static PhoneDevice read(JsonNode reader, Optional<String> optional)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    return new PhoneDevice<>();
  }

  /**
   * Ignores its argument entirely, so every instance writes as {}.
   */
  public static JsonNode write(PhoneDevice device) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }

}
