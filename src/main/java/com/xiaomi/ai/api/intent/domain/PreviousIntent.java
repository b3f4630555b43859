/*
 * Represents the previous-intent domain as four optional slots with no stored entity value. read
 * checks each key with o.has and sets only the slots that are present; write emits only the
 * present slots. A read followed by a write therefore keeps exactly the slot keys that were in the
 * input. read accepts ctx but does not use it, and the measure_word slot reuses the MeasureWord
 * type from SelectIntent.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class PreviousIntent<T extends EntityType> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> keyword = Optional.empty();

  private Optional<Slot<Integer>> ordinal = Optional.empty();

  private Optional<Slot<SelectIntent.MeasureWord>> measure_word = Optional.empty();

  private Optional<Slot<String>> position = Optional.empty();

  public PreviousIntent() {
  }

  public static PreviousIntent read(JsonNode o, Optional<String> ctx)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    // Built with the no-argument constructor instead of IntentUtils.readEntityType, so no
    // entity-type data is taken from o.
    PreviousIntent instance = new PreviousIntent();
    if (o.has("keyword")) {
      instance.setKeyword(IntentUtils.readSlot(o.get("keyword"), String.class));
    }

    if (o.has("ordinal")) {
      instance.setOrdinal(IntentUtils.readSlot(o.get("ordinal"), Integer.class));
    }

    if (o.has("measure_word")) {
      instance.setMeasureWord(IntentUtils.readSlot(o.get("measure_word"), SelectIntent.MeasureWord.class));
    }

    if (o.has("position")) {
      instance.setPosition(IntentUtils.readSlot(o.get("position"), String.class));
    }

    return instance;
  }

  public static JsonNode write(PreviousIntent entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Starts from a new empty object rather than an entity-type node, so an instance with no slots
    // set writes as an empty object.
    ObjectNode o = IntentUtils.objectMapper.createObjectNode();
    if (entity.keyword.isPresent()) {
      o.set("keyword", IntentUtils.writeSlot((Slot) entity.keyword.get()));
    }

    if (entity.ordinal.isPresent()) {
      o.set("ordinal", IntentUtils.writeSlot((Slot) entity.ordinal.get()));
    }

    if (entity.measure_word.isPresent()) {
      o.set("measure_word", IntentUtils.writeSlot((Slot) entity.measure_word.get()));
    }

    if (entity.position.isPresent()) {
      o.set("position", IntentUtils.writeSlot((Slot) entity.position.get()));
    }

    return o;
  }

  @Override
  protected T entity() {
    // There is no entity field, so each call creates a new general instance and casts it to T
    // without a check; two calls never return the same object.
    return (T) new general();
  }

  public Optional<Slot<String>> getKeyword() {
    return this.keyword;
  }

  public Optional<Slot<SelectIntent.MeasureWord>> getMeasureWord() {
    return this.measure_word;
  }

  public Optional<Slot<Integer>> getOrdinal() {
    return this.ordinal;
  }

  public Optional<Slot<String>> getPosition() {
    return this.position;
  }

  public PreviousIntent setKeyword(Slot<String> keyword) {
    this.keyword = Optional.ofNullable(keyword);
    return this;
  }

  /**
   * Null resets the slot to Optional.empty, as with the other setters, and write then omits
   * measure_word.
   */
  public PreviousIntent setMeasureWord(Slot<SelectIntent.MeasureWord> measure_word) {
    this.measure_word = Optional.ofNullable(measure_word);
    return this;
  }

  public PreviousIntent setOrdinal(Slot<Integer> ordinal) {
    this.ordinal = Optional.ofNullable(ordinal);
    return this;
  }

  public PreviousIntent setPosition(Slot<String> position) {
    this.position = Optional.ofNullable(position);
    return this;
  }
}
