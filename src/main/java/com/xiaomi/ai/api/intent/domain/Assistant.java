/*
 * Models an entity whose only state is a required entity type T, with one nested EntityType,
 * setting, that has no fields. read hands construction to IntentUtils.readEntityType with the
 * "Assistant" name and slotPrefix. write passes the stored entity type to
 * IntentUtils.writeEntityType, so the entity type is the whole payload in both directions.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Assistant<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  public Assistant() {
  }

  public Assistant(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Nothing beyond the entity type is read from reader; any other keys are ignored.
   */
  public static Assistant read(JsonNode reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    Assistant obj = new Assistant(IntentUtils.readEntityType(reader, "Assistant", slotPrefix));

    return obj;
  }

  @Override
  protected T __1() {
    return this.entity_type;
  }

  public static JsonNode write(Assistant object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast needs writeEntityType to return an ObjectNode. Nothing else is added, so the output holds
    // only what the entity type writes.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(object.entity_type);

    return writer;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Assistant setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Ignores its reader and writes an empty object, so it round-trips as {}.
   */
  public static class setting implements EntityType {
    public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      setting obj = new setting();

      return obj;
    }

    public static ObjectNode write(setting object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

      return writer;
    }
  }

}
