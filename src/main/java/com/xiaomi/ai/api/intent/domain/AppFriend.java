/*
 * Intent entity with a single required string slot "name", which is read from and written to a
 * flat JSON object. It has no variant field, so read never looks at _key, and entity() builds a
 * new general on each call instead of returning stored state.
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

  public AppFriend(final Slot<String> name) {
    this.name = name;
  }

  /**
   * _key is accepted to match the other entities' read signature but plays no part here. "name" is
   * read without a has() check.
   */
  public static AppFriend read(JsonNode _reader, Optional<String> _key)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    AppFriend _res = new AppFriend();
    _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
    return _res;
  }

  public static JsonNode write(AppFriend _obj)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
    _res.set("name", IntentUtils.writeSlot(_obj.name));
    return _res;
  }

  /**
   * The cast to T is unchecked under erasure, so the new general is returned as-is to the base
   * class.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
}
