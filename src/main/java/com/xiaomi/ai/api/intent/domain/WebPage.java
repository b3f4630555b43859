/*
 * Represents a WebPage intent with no slots: read ignores its arguments and returns a new
 * instance, write returns a fresh empty object node, and entity() builds a new general on each
 * call.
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

public class WebPage<T extends EntityType> extends IntentionEntity<T, general> {
  public static WebPage read(JsonNode reader,
      Optional<String> input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    WebPage ret = new WebPage<>();
    return ret;
  }

  public static JsonNode write(WebPage source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return IntentUtils.objectMapper.createObjectNode();
  }

  @Override
  protected T entity() {
    // The cast to T is unchecked, so nothing is verified here. A caller that binds T to another
    // type meets the mismatch where it uses the result.
    return (T)new general();
  }
}
