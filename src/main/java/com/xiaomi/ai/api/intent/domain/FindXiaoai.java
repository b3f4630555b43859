/*
 * Represents a FindXiaoai intent holding a required entity type and name slot plus optional
 * resource_id and phone_brief slots. read builds the entity type through
 * IntentUtils.readEntityType with the domain "FindXiaoai", always reads "name", and reads each
 * optional slot only when its key exists. write starts from the entity type's node, always adds
 * name, and adds each optional slot only when it is present.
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

public class FindXiaoai<T extends EntityType> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> resource_id = Optional.empty();
  private Optional<Slot<String>> phone_brief = Optional.empty();
  /**
   * Both fields are required. The two-argument constructor sets both, while the no-argument one
   * leaves both null until the setters run.
   */
  @Required
  private T entity_type;
  @Required
  private Slot<String> name;

  public FindXiaoai() {
  }

  public static FindXiaoai read(JsonNode parser, Optional<String> name)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    FindXiaoai intentionEntity = new FindXiaoai<>(
            IntentUtils.readEntityType(parser, "FindXiaoai", name));
    // name is read with no has check, so the node is expected to carry it. The name parameter of
    // this method is used only by readEntityType.
    intentionEntity.setName(
        IntentUtils.readSlot(parser.get("name"), String.class));
    if (parser.has("resource_id")) {
      intentionEntity.setResourceId(
          IntentUtils.readSlot(parser.get("resource_id"), String.class));
    }

    if (parser.has("phone_brief")) {
      intentionEntity.setPhoneBrief(
          IntentUtils.readSlot(parser.get("phone_brief"), String.class));
    }

    return intentionEntity;
  }

  public static JsonNode write(FindXiaoai intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast lets slot keys be added; a non-object node from writeEntityType raises
    // ClassCastException.
    ObjectNode writer = (ObjectNode)
        IntentUtils.writeEntityType(intentionEntity.entity_type);
    writer.set("name", IntentUtils.writeSlot(intentionEntity.name));
    if (intentionEntity.resource_id.isPresent()) {
      // The (Slot) cast is required because get() on the raw type returns Object.
      writer.set("resource_id", IntentUtils.writeSlot((Slot) intentionEntity.resource_id.get()));
    }

    if (intentionEntity.phone_brief.isPresent()) {
      writer.set("phone_brief", IntentUtils.writeSlot((Slot) intentionEntity.phone_brief.get()));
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
   * Wraps the value with Optional.ofNullable, so write's isPresent check decides whether the key
   * is emitted.
   */
  public FindXiaoai setPhoneBrief(Slot<String> phoneBrief) {
    this.phone_brief = Optional.ofNullable(phoneBrief);
    return this;
  }

  public FindXiaoai setResourceId(Slot<String> resourceId) {
    this.resource_id = Optional.ofNullable(resourceId);
    return this;
  }

  public FindXiaoai(T entityType) {
    this.entity_type = entityType;
  }

  public FindXiaoai(T entityType, Slot<String> name) {
    this.entity_type = entityType;
    this.name = name;
  }
}
