/*
 * Represents the previous-page domain as two optional slots, page_name and ordinal, with no stored
 * entity value. read sets a slot only when its key exists in the node and ignores ctx. write emits
 * only the present slots into a new object, and entity() returns a new general instance on every
 * call.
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

public class PreviousPageIntent<T extends EntityType> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> page_name = Optional.empty();

  private Optional<Slot<Integer>> ordinal = Optional.empty();

  public PreviousPageIntent() {
  }

  public static PreviousPageIntent read(JsonNode o, Optional<String> ctx)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    // readEntityType is not called, so any keys in o other than page_name and ordinal are not
    // carried into the instance.
    PreviousPageIntent instance = new PreviousPageIntent();
    if (o.has("page_name")) {
      instance.setPageName(IntentUtils.readSlot(o.get("page_name"), String.class));
    }

    if (o.has("ordinal")) {
      instance.setOrdinal(IntentUtils.readSlot(o.get("ordinal"), Integer.class));
    }

    return instance;
  }

  public static JsonNode write(PreviousPageIntent entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode o = IntentUtils.objectMapper.createObjectNode();
    if (entity.page_name.isPresent()) {
      o.set("page_name", IntentUtils.writeSlot((Slot) entity.page_name.get()));
    }

    if (entity.ordinal.isPresent()) {
      o.set("ordinal", IntentUtils.writeSlot((Slot) entity.ordinal.get()));
    }

    return o;
  }

  @Override
  protected T entity() {
    // Each call allocates a new general, so repeated calls never return the same object.
    return (T) new general();
  }

  public Optional<Slot<Integer>> getOrdinal() {
    return this.ordinal;
  }

  public Optional<Slot<String>> getPageName() {
    return this.page_name;
  }

  public PreviousPageIntent setOrdinal(Slot<Integer> ordinal) {
    this.ordinal = Optional.ofNullable(ordinal);
    return this;
  }

  /**
   * Passing null resets page_name to empty, so write leaves that key out.
   */
  public PreviousPageIntent setPageName(Slot<String> page_name) {
    this.page_name = Optional.ofNullable(page_name);
    return this;
  }
}
