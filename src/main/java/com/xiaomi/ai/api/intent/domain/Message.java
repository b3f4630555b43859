package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writing.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import parsing.IntentParseException;

 public class Message<T extends EntityType> extends IntentionEntity<T, general> {

   /**
    * user_id is read unconditionally. content is read only when reader.u("content") returns true.
    */
   public static Message read(final IntentReader reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      IntentParseException {
    final Message<EntityType> intentionEntity = new Message<>();
    intentionEntity.setUserId(IntentUtils.readSlot(reader.s("user_id"), String.class));
    if (reader.u("content")) {
      intentionEntity.setContent(IntentUtils.readSlot(reader.s("content"), String.class));
    }
    return intentionEntity;
  }

   public static IntentReader write(final Message intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter writer = IntentUtils.objectMapper.t();
    // user_id is written with no presence check. After the no-arg constructor it is null and goes
    // to writeSlot as is.
    writer.S("user_id", IntentUtils.writeSlot(intentionEntity.user_id));
    if (intentionEntity.content.isPresent()) {
      writer.S("content", IntentUtils.writeSlot((Slot) intentionEntity.content.get()));
    }
    return writer;
  }

  @Override
  protected T entity() {
    return (T)new general();
  }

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

  /**
   * A null argument resets content to empty rather than storing null.
   */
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

  public Message(Slot<String> user_id) {
    this.user_id = user_id;
  }
 }
