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
 * General-domain entity with one required name slot. It stores no entity type; entity() builds a
 * new general on each call and casts it to T.
 */
public class AppFriend<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private Slot<String> name;

  public AppFriend() {
  }

  /**
   * 应用名称
   */
  @Required
  public Slot<String> getName() {
    return name;
  }

  /**
   * 应用名称
   */
  @Required
  public AppFriend setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  /**
   * The no-arg constructor leaves name null.
   */
  public AppFriend(final Slot<String> name) {
    this.name = name;
  }

  /**
   * name is read without a guard, and no entity type is read.
   */
  public static AppFriend read(IntentReader _reader, Optional<String> _key)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    AppFriend _res = new AppFriend();
    _res.setName(IntentUtils.<String>readSlot(_reader.s("name"), String.class));
    return _res;
  }

  public static IntentReader write(AppFriend _obj)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter _res = IntentUtils.objectMapper.t();
    _res.S("name", IntentUtils.writeSlot(_obj.name));
    return _res;
  }

  @Override
  protected T entity() {
    return (T) new general();
  }
}
