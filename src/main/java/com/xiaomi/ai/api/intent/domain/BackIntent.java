/*
 * Models a "go back" intent with three optional string slots: keyword, target and app. `read`
 * copies each slot whose key exists in the node. `write` builds a new object containing only the
 * set slots. There is no stored entity type: `entity()` returns a new `general`, and no
 * entity-type keys appear in the JSON.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * 返回操作
 */
public class BackIntent<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * These fields are left uninitialised here and set to empty in the constructor, which is the
   * only constructor, so they are never null after construction.
   */
  private Optional<Slot<String>> keyword;
  private Optional<Slot<String>> target;
  private Optional<Slot<String>> app;
  
  /**
   * Starting the slots empty lets `write` test `isPresent()` safely on an instance that was built
   * directly.
   */
  public BackIntent() {
    this.keyword = Optional.empty();
    this.target = Optional.empty();
    this.app = Optional.empty();
  }
  
  /**
   * The hint is unused because there is no entity type to resolve. A key holding an explicit JSON
   * null passes `has` and is still handed to `readSlot`. Input {"app": …} gives `app` set, with
   * `keyword` and `target` empty.
   */
  public static BackIntent read(JsonNode in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    BackIntent value = new BackIntent();
    if (in.has("keyword")) {
      value.setKeyword(IntentUtils.readSlot(in.get("keyword"), String.class));
    }
    if (in.has("target")) {
      value.setTarget(IntentUtils.readSlot(in.get("target"), String.class));
    }
    if (in.has("app")) {
      value.setApp(IntentUtils.readSlot(in.get("app"), String.class));
    }
    return value;
  }
  
  /**
   * Unlike the domains that carry an entity type, output starts from a new empty object, so only
   * slot keys appear. An instance with no slots set writes `{}`.
   */
  public static JsonNode write(BackIntent value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    if (value.keyword.isPresent()) {
      out.put("keyword", IntentUtils.writeSlot((Slot<String>) value.keyword.get()));
    }
    if (value.target.isPresent()) {
      out.put("target", IntentUtils.writeSlot((Slot<String>) value.target.get()));
    }
    if (value.app.isPresent()) {
      out.put("app", IntentUtils.writeSlot((Slot<String>) value.app.get()));
    }
    return out;
  }
  
  /**
   * This creates a new `general` per call via an unchecked cast to `T`.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
  
  /**
   * These getters return the stored `Optional`, which is never null.
   */
  public Optional<Slot<String>> getApp() {
    return this.app;
  }
  
  public Optional<Slot<String>> getKeyword() {
    return this.keyword;
  }
  
  public Optional<Slot<String>> getTarget() {
    return this.target;
  }
  
  /**
   * These setters use `ofNullable`, so null clears the slot. They return `this` for chaining.
   */
  public BackIntent setApp(Slot<String> app) {
    this.app = Optional.ofNullable(app);
    return this;
  }
  
  public BackIntent setKeyword(Slot<String> keyword) {
    this.keyword = Optional.ofNullable(keyword);
    return this;
  }
  
  public BackIntent setTarget(Slot<String> target) {
    this.target = Optional.ofNullable(target);
    return this;
  }
}
