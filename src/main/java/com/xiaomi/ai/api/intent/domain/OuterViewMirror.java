/*
 * Models an intent whose only content is its entity type. read resolves the entity type through
 * IntentUtils from the class name and namespace, and write returns the tree produced for that
 * entity type without adding any keys. The single nested entity type holds no data.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class OuterViewMirror<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public OuterViewMirror setEntityType(final T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * No slot keys are read, so any key in intentReader other than those the entity-type lookup uses
   * has no effect.
   */
  public static OuterViewMirror read(JsonNode intentReader, Optional<String> ns) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    String typeName = "OuterViewMirror";
    OuterViewMirror intentObject = new OuterViewMirror(IntentUtils.readEntityType(intentReader, typeName, ns));
    return intentObject;
  }

  public static JsonNode write(OuterViewMirror intentObject) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast assumes writeEntityType returns an object node; the node is returned with nothing
    // added.
    ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(intentObject.entity_type);
    return intentWriter;
  }

  public OuterViewMirror(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Leaves entity_type null; setEntityType must be called before write.
   */
  public OuterViewMirror() {
  }

  /**
   * Marker entity type: read ignores its input and write returns a new empty object on every call.
   */
  public static class heating implements EntityType {

    public static heating read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new heating();
    }

    public static ObjectNode write(heating intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }
}
