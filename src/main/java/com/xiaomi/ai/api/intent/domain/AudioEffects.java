/*
 * Models a field-less intent entity: read returns a new instance without touching reader or
 * slotPrefix, write returns an empty JSON object whatever its argument, and __1 supplies a newly
 * built general cast to T.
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

public class AudioEffects<T extends EntityType> extends IntentionEntity<T, general> {
  public static AudioEffects read(JsonNode reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    AudioEffects obj = new AudioEffects();

    return obj;
  }

  @Override
  protected T __1() {
    // A fresh general is created per call, and the cast to T is unchecked at runtime.
    return (T) new general();
  }

  public static JsonNode write(AudioEffects object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    JsonNode writer = IntentUtils.objectMapper.createObjectNode();

    return writer;
  }
}
