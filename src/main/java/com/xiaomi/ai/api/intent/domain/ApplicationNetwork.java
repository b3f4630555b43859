/*
 * Intent entity with no data: read ignores the node and _key and returns a fresh instance, and
 * write always returns an empty object. entity() supplies a newly built general for the base
 * class.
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

public class ApplicationNetwork<T extends EntityType> extends IntentionEntity<T, general> {


  public ApplicationNetwork() {
  }

  public static ApplicationNetwork read(JsonNode _reader, Optional<String> _key)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    ApplicationNetwork _res = new ApplicationNetwork();
    return _res;
  }

  public static JsonNode write(ApplicationNetwork _obj)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
    return _res;
  }

  /**
   * Returns a new general on each call, cast to T without a runtime check because of erasure.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
}
