/*
 * Holds a Feedback intent whose only data is its entity type, together with the entity types it
 * can carry and the result enum one of them uses. The static read builds an instance by handing
 * the node to IntentUtils.readEntityType with the literal domain "Feedback". The static write
 * turns it back into a node through IntentUtils.writeEntityType. Five of the six nested entity
 * types carry no fields. satisfactionEvaluation alone holds slots: a required source and an
 * optional result of SatisfactionEvaluationResult.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Feedback<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Required; read and the one-argument constructor set it, while the no-argument constructor
   * leaves it null until setEntityType is called.
   */
  @Required
  private T entity_type;

  public Feedback() {
  }

  /**
   * The name argument goes only to readEntityType along with the domain label; this method reads
   * no other keys of the node.
   */
  public static Feedback read(JsonNode parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    return new Feedback<>(
            IntentUtils.readEntityType(parser, "Feedback", name));
  }

  public static JsonNode write(Feedback intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The node from writeEntityType is cast to ObjectNode, so any other node kind raises
    // ClassCastException here.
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
  public Feedback setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  public Feedback(T entityType) {
    this.entity_type = entityType;
  }

  /**
   * swear, evaluation, defect, chat and active keep no fields. Their read ignores the node and
   * returns a new instance, and their write returns a new empty object node, so a round trip
   * carries only the type itself.
   */
  public static class swear implements EntityType {
    public static swear read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new swear();
    }

    public static ObjectNode write(swear entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class satisfactionEvaluation implements EntityType {
    /**
     * Starts empty; write emits the "result" key only when this is present.
     */
    private Optional<Slot<SatisfactionEvaluationResult>> result = Optional.empty();
    @Required private Slot<String> source;

    public satisfactionEvaluation() {
    }

    public static satisfactionEvaluation read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      satisfactionEvaluation entity = new satisfactionEvaluation();
      // source is read without a presence check because it is required. result is read only when
      // its key exists, so a node without "result" leaves the field empty.
      entity.setSource(IntentUtils.readSlot(parser.get("source"), String.class));
      if (parser.has("result")) {
        entity.setResult(
            IntentUtils.readSlot(parser.get("result"), SatisfactionEvaluationResult.class));
      }

      return entity;
    }

    public static ObjectNode write(satisfactionEvaluation entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      // Mirrors read: source is always written and result only when present. For example, a node
      // holding only "source" writes back with just that key.
      writer.set("source", IntentUtils.writeSlot(entityObject.source));
      if (entityObject.result.isPresent()) {
        writer.set("result", IntentUtils.writeSlot(entityObject.result.get()));
      }

      return writer;
    }

    public Optional<Slot<SatisfactionEvaluationResult>> getResult() {
      return this.result;
    }

    @Required
    public Slot<String> getSource() {
      return this.source;
    }

    /**
     * Wraps the slot with Optional.ofNullable; write's isPresent check then decides whether
     * "result" is emitted.
     */
    public satisfactionEvaluation setResult(Slot<SatisfactionEvaluationResult> result) {
      this.result = Optional.ofNullable(result);
      return this;
    }

    @Required
    public satisfactionEvaluation setSource(Slot<String> source) {
      this.source = source;
      return this;
    }

    public satisfactionEvaluation(Slot<String> source) {
      this.source = source;
    }
  }

  public static class evaluation implements EntityType {
    public static evaluation read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new evaluation();
    }

    public static ObjectNode write(evaluation entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class defect implements EntityType {
    public static defect read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new defect();
    }

    public static ObjectNode write(defect entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class chat implements EntityType {
    public static chat read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new chat();
    }

    public static ObjectNode write(chat entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class active implements EntityType {
    public static active read(JsonNode parser)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new active();
    }

    public static ObjectNode write(active entityObject)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Each constant pairs a numeric id with the exact string used for it in JSON.
   */
  public static enum SatisfactionEvaluationResult {
    /**
     * Jackson maps unknown strings to LIKE when the mapper enables reading unknown enum values as
     * the default.
     */
    @JsonEnumDefaultValue
    LIKE(0, "LIKE"),
    DISLIKE(1, "DISLIKE"),
    OTHER(2, "OTHER");

    private int id;
    private String name;

    private SatisfactionEvaluationResult(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Compares str to each constant's name with case-sensitive equals. For example, "DISLIKE"
     * gives DISLIKE (id 1), while "dislike" or null matches nothing and gives LIKE.
     */
    public static SatisfactionEvaluationResult find(String str) {
      SatisfactionEvaluationResult[] results = values();
      int count = results.length;

      for (int i = 0; i < count; ++i) {
        SatisfactionEvaluationResult result = results[i];
        if (result.name.equals(str)) {
          return result;
        }
      }

      // Unknown names fall back to the first constant.
      return values().length > 0 ? values()[0] : null;
    }

    public static SatisfactionEvaluationResult read(String str) {
      return find(str);
    }

    /**
     * Returns the constant's JSON string; a null argument throws NullPointerException.
     */
    public static String write(SatisfactionEvaluationResult result) {
      return result.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
}
