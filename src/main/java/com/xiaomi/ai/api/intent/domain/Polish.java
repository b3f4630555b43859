/*
 * Wraps one value of the "Polish" intent domain and converts it to and from a Jackson tree through
 * IntentUtils. read passes the node, the domain label and ctx to readEntityType and stores the
 * result as entity_type, and write returns the node that writeEntityType builds from that same
 * value. The class has no slots of its own, so entity_type is its whole state.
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

public class Polish<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  public Polish() {
  }

  public static Polish read(JsonNode o, Optional<String> ctx)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    return new Polish(
      IntentUtils.readEntityType(o, "Polish", ctx)
    );
  }

  public static JsonNode write(Polish entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast throws ClassCastException if writeEntityType returns something other than an
    // ObjectNode.
    return (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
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
  public Polish setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public Polish(T entity_type) {
    this.entity_type = entity_type;
  }
}
