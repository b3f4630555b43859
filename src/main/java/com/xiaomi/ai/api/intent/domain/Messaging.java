/*
 * Maps a messaging intent whose content is its entity type alone. read resolves the type with
 * IntentUtils.readEntityType under "Messaging" and the scene, and write returns the node
 * IntentUtils.writeEntityType builds for entity_type with nothing added. deliverySound is an
 * entity type with no slots: its read ignores its input and its write yields an empty object node.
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

 public class Messaging<T extends EntityType> extends IntentionEntity<T, general> {
  public static class deliverySound implements EntityType {
     public static deliverySound read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new deliverySound();
    }

     public static ObjectNode write(final deliverySound value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

   public static Messaging read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    // Only the entity type comes from reader; this class reads no slot keys itself.
    return new Messaging<>(IntentUtils.readEntityType(reader, "Messaging", scene));
  }

   public static JsonNode write(final Messaging intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast assumes writeEntityType yields an ObjectNode; any other node kind throws
    // ClassCastException.
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(intentionEntity.entity_type);
    return writer;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  /**
   * Null until set by the one-argument constructor or setEntityType.
   */
  @Required
  private T entity_type;

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Messaging setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Leaves entity_type null; write passes it unchecked to writeEntityType.
   */
  public Messaging() {
  }

  public Messaging(T entity_type) {
    this.entity_type = entity_type;
  }
 }
