/*
 * Maps a knowledge intent whose content is carried entirely by its entity type. read resolves the
 * type through IntentUtils.readEntityType under "MedicalKnowledge", and write returns the node
 * that IntentUtils.writeEntityType builds, adding nothing. The nested questionAnswer type holds
 * one name slot, which its own read and write move to and from the "name" key. entity() returns
 * the stored entity_type.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

 public class MedicalKnowledge<T extends EntityType> extends IntentionEntity<T, general> {
  public static class questionAnswer implements EntityType {
    @Required
    private Slot<String> name;

     public static questionAnswer read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      final questionAnswer entityType = new questionAnswer();
      // name is read without a has() check, so a missing key gives readSlot a null node.
      entityType.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      return entityType;
    }

     public static ObjectNode write(final questionAnswer value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      // Reads value.name directly rather than through getName(); a null value throws
      // NullPointerException on this line.
      writer.set("name", IntentUtils.writeSlot(value.name));
      return writer;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public questionAnswer setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public questionAnswer() {
    }

    public questionAnswer(Slot<String> name) {
      this.name = name;
    }
  }

   public static MedicalKnowledge read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    // This class reads no slots of its own; scene goes only to readEntityType.
    return new MedicalKnowledge<>(IntentUtils.readEntityType(reader, "MedicalKnowledge", scene));
  }

   public static JsonNode write(final MedicalKnowledge intentionEntity) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The returned node is the entity type node itself, cast to ObjectNode; a result that is not
    // an object node would throw ClassCastException.
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(intentionEntity.entity_type);
    return writer;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  /**
   * Null until set by the one-argument constructor or setEntityType; write passes it to
   * writeEntityType without checking.
   */
  @Required
  private T entity_type;

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public MedicalKnowledge setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public MedicalKnowledge() {
  }

  public MedicalKnowledge(T entity_type) {
    this.entity_type = entity_type;
  }
 }
