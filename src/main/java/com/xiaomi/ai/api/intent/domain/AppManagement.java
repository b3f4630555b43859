/*
 * Intent entity whose only content is the chosen entity-type variant. read passes the node, the
 * literal "AppManagement" and _key to IntentUtils.readEntityType, and stores whatever variant it
 * returns. write returns the node from IntentUtils.writeEntityType for that variant, with nothing
 * added. Two marker variants are defined here, permission and __default; neither holds fields, and
 * both serialize to an empty object.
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

public class AppManagement<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Required because both entity() and write read it directly; the no-arg constructor leaves it
   * null.
   */
  @Required
  private T entity_type;

  public AppManagement() {
  }

  @Override
  protected T entity() {
    return entity_type;
  }

//  Entity type option
  @Required
  public T getEntityType() {
    return entity_type;
  }

//  Entity type option
  @Required
  public AppManagement setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public AppManagement(final T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * All of the parsing happens inside readEntityType; this method adds no fields of its own.
   */
  public static AppManagement read(JsonNode _reader, Optional<String> _key)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    AppManagement _res = new AppManagement(IntentUtils.readEntityType(_reader, "AppManagement", _key));
    return _res;
  }

  public static JsonNode write(AppManagement _obj)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The returned node is exactly the variant's serialized form, since nothing is added after the
    // cast.
    ObjectNode _res = (ObjectNode) IntentUtils.writeEntityType(_obj.entity_type);
    return _res;
  }

  /**
   * Marker variant: read ignores the node and write returns {}.
   */
  public static class permission implements EntityType {

    public permission() {
    }

    public static permission read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      permission _res = new permission();
      return _res;
    }

    public static ObjectNode write(permission _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      return _res;
    }
  }

  /**
   * Marker variant that, like permission, holds no data and writes an empty object.
   */
  public static class __default implements EntityType {

    public __default() {
    }

    public static __default read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      __default _res = new __default();
      return _res;
    }

    public static ObjectNode write(__default _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      return _res;
    }
  }
}
