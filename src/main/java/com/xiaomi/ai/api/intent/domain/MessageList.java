/*
 * Maps a message list intent to and from a flat JSON object with one required id string slot; read
 * fills id from the "id" key and write puts it back under the same key. No entity type is kept,
 * and entity() returns a fresh general on each call.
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

 public class MessageList<T extends EntityType> extends IntentionEntity<T, general> {

   public static MessageList read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    final MessageList<EntityType> intentionEntity = new MessageList<>();
    // Read without a has() check, so a missing key gives readSlot a null node; scene is ignored.
    intentionEntity.setId(IntentUtils.readSlot(reader.get("id"), String.class));
    return intentionEntity;
  }

   public static JsonNode write(final MessageList intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
    // Written unconditionally, even when id is null, as it is after the no-arg constructor.
    writer.set("id", IntentUtils.writeSlot(intentionEntity.id));
    return writer;
  }

  @Override
  protected T entity() {
    // Unchecked cast; because of erasure it cannot fail at this point.
    return (T)new general();
  }

  @Required
  private Slot<String> id;

  @Required
  public Slot<String> getId() {
    return id;
  }

  @Required
  public MessageList setId(Slot<String> id) {
    this.id = id;
    return this;
  }

  public MessageList() {
  }

  public MessageList(Slot<String> id) {
    this.id = id;
  }
 }
