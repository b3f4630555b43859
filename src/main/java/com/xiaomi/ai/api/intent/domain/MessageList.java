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

 /**
  * Entity with one required "id" slot and no entity type of its own. entity() returns a new
  * general instance.
  */
 public class MessageList<T extends EntityType> extends IntentionEntity<T, general> {

   public static MessageList read(final IntentReader reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      IntentParseException {
    final MessageList<EntityType> intentionEntity = new MessageList<>();
    // Read with no presence check. write uses the same "id" key.
    intentionEntity.setId(IntentUtils.readSlot(reader.s("id"), String.class));
    return intentionEntity;
  }

   public static IntentReader write(final MessageList intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter writer = IntentUtils.objectMapper.t();
    writer.S("id", IntentUtils.writeSlot(intentionEntity.id));
    return writer;
  }

  @Override
  protected T entity() {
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

  /**
   * id stays null until setId is called, and write passes it on unchecked.
   */
  public MessageList() {
  }

  public MessageList(Slot<String> id) {
    this.id = id;
  }
 }
