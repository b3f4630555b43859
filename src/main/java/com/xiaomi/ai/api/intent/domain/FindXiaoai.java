package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * The layout is FindPhone's without device_type: name and entity type are required, and
 * resource_id and phone_brief are optional.
 */
public class FindXiaoai<T extends EntityType> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> resource_id = Optional.empty();
  private Optional<Slot<String>> phone_brief = Optional.empty();
  @Required
  private T entity_type;
  @Required
  private Slot<String> name;

  public FindXiaoai() {
  }

  public static FindXiaoai read(m_2 parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          j_2 {
    FindXiaoai intentionEntity = new FindXiaoai<>(
            IntentUtils.readEntityType(parser, "FindXiaoai", name));
    // name is read with no presence check. The two optional slots stay Optional.empty() when their
    // guard fails.
    intentionEntity.setName(
        IntentUtils.readSlot(parser.s("name"), String.class));
    if (parser.u("resource_id")) {
      intentionEntity.setResourceId(
          IntentUtils.readSlot(parser.s("resource_id"), String.class));
    }

    if (parser.u("phone_brief")) {
      intentionEntity.setPhoneBrief(
          IntentUtils.readSlot(parser.s("phone_brief"), String.class));
    }

    return intentionEntity;
  }

  public static m_2 write(FindXiaoai intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    s_2 writer = (s_2)
        IntentUtils.writeEntityType(intentionEntity.entity_type);
    // name is written even if unset. resource_id and phone_brief add a key only when present.
    writer.S("name", IntentUtils.writeSlot(intentionEntity.name));
    if (intentionEntity.resource_id.isPresent()) {
      writer.S("resource_id", IntentUtils.writeSlot((Slot) intentionEntity.resource_id.get()));
    }

    if (intentionEntity.phone_brief.isPresent()) {
      writer.S("phone_brief", IntentUtils.writeSlot((Slot) intentionEntity.phone_brief.get()));
    }

    return writer;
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
  public Slot<String> getName() {
    return this.name;
  }

  public Optional<Slot<String>> getPhoneBrief() {
    return this.phone_brief;
  }

  public Optional<Slot<String>> getResourceId() {
    return this.resource_id;
  }

  @Required
  public FindXiaoai setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  @Required
  public FindXiaoai setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  /**
   * null clears phone_brief to empty, so getPhoneBrief never returns null. setResourceId behaves
   * the same way.
   */
  public FindXiaoai setPhoneBrief(Slot<String> phoneBrief) {
    this.phone_brief = Optional.ofNullable(phoneBrief);
    return this;
  }

  public FindXiaoai setResourceId(Slot<String> resourceId) {
    this.resource_id = Optional.ofNullable(resourceId);
    return this;
  }

  /**
   * This leaves name null. Use the two-argument constructor, or call setName before write.
   */
  public FindXiaoai(T entityType) {
    this.entity_type = entityType;
  }

  public FindXiaoai(T entityType, Slot<String> name) {
    this.entity_type = entityType;
    this.name = name;
  }
}
