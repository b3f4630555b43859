/*
 * Maps a message intent to and from a flat JSON object, with a required user_id slot and an
 * optional content slot. read and write mirror each other: user_id is always read and written,
 * while content moves only when its key is present on read and its Optional holds a value on
 * write. No entity type is kept; entity() returns a new general each time.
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

 public class Message<T extends EntityType> extends IntentionEntity<T, general> {

   /**
    * user_id is read unconditionally. content is read only when reader.has("content") returns true.
    */
   public static Message read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    final Message<EntityType> intentionEntity = new Message<>();
    // No has() check here, so a missing user_id key gives readSlot a null node; scene is never
    // used.
    intentionEntity.setUserId(IntentUtils.readSlot(reader.get("user_id"), String.class));
    if (reader.has("content")) {
      intentionEntity.setContent(IntentUtils.readSlot(reader.get("content"), String.class));
    }
    return intentionEntity;
  }

   public static JsonNode write(final Message intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
    // Written even when user_id is null, which leaves that case to writeSlot.
    writer.set("user_id", IntentUtils.writeSlot(intentionEntity.user_id));
    if (intentionEntity.content.isPresent()) {
      // Raw Slot cast needed because the raw Message parameter makes get() return Object.
      writer.set("content", IntentUtils.writeSlot((Slot) intentionEntity.content.get()));
    }
    return writer;
  }

  @Override
  protected T entity() {
    return (T)new general();
  }

  /**
   * Never null through setContent, which wraps with ofNullable; passing null clears it so write
   * omits "content".
   */
  private Optional<Slot<String>> content = Optional.empty();

  @Required
  private Slot<String> user_id;

  public Optional<Slot<String>> getContent() {
    return content;
  }

  @Required
  public Slot<String> getUserId() {
    return user_id;
  }

  public Message setContent(Slot<String> content) {
    this.content = Optional.ofNullable(content);
    return this;
  }

  @Required
  public Message setUserId(Slot<String> user_id) {
    this.user_id = user_id;
    return this;
  }

  public Message() {
  }

  /**
   * content stays empty with this constructor, so write emits only "user_id".
   */
  public Message(Slot<String> user_id) {
    this.user_id = user_id;
  }
 }
