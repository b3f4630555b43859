/*
 * Represents a Fingerprint intent whose only data is its entity type. read passes the node to
 * IntentUtils.readEntityType with the domain "Fingerprint", and write returns the node from
 * IntentUtils.writeEntityType cast to ObjectNode. The nested setting type keeps no fields, so its
 * read ignores the node and its write yields an empty object.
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

public class Fingerprint<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Required; read and the one-argument constructor set it, while the no-argument one leaves it
   * null until setEntityType.
   */
  @Required
  private T entity_type;

  public Fingerprint() {
  }

  public static Fingerprint read(JsonNode parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    return new Fingerprint<>(
            IntentUtils.readEntityType(parser, "Fingerprint", name));
  }

  public static JsonNode write(Fingerprint intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // If writeEntityType returns a node that is not an ObjectNode, this cast throws
    // ClassCastException.
    return (ObjectNode)
        IntentUtils.writeEntityType(intentionEntity.entity_type);
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Fingerprint setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  public Fingerprint(T entityType) {
    this.entity_type = entityType;
  }

  public static class setting implements EntityType {
    public static setting read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new setting();
    }

    public static ObjectNode write(setting entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
