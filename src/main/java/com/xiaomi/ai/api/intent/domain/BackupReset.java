/*
 * Models a backup-and-reset domain whose only data is a required entity type. `read` resolves it
 * from the whole node under the domain name "BackupReset". `write` emits exactly that entity
 * type's JSON. The two nested field-less types, `setting` and `factoryReset`, are the variants
 * this domain uses, and each reads from any node and writes an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * 备份和重置
 */
public class BackupReset<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * The no-argument constructor leaves this null, so it must be set before `write` or `entity()`
   * give a meaningful result.
   */
  @Required
  private T entity_type;
  
  public BackupReset() {
  }
  
  /**
   * There are no slots to read, so the result depends only on how `readEntityType` resolves the
   * node with the given hint.
   */
  public static BackupReset read(JsonNode in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    BackupReset value = new BackupReset(IntentUtils.readEntityType(in, "BackupReset", hint));
    return value;
  }
  
  /**
   * The entity type's JSON is returned directly after a cast to `ObjectNode`. A non-object result
   * from `writeEntityType` would throw `ClassCastException`.
   */
  public static JsonNode write(BackupReset value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
    return out;
  }
  
  /**
   * This returns the stored entity type, possibly null if it was never set.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }
  
  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  
  /**
   * This stores the value without wrapping, so null is accepted.
   */
  @Required
  public BackupReset setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }
  
  /**
   * `read` uses this constructor to bind the resolved entity type.
   */
  public BackupReset(T entity_type) {
    this.entity_type = entity_type;
  }
  
  /**
   * 打开设置
   */
  public static class setting implements EntityType {
    /**
     * The input is ignored and a new instance is returned, since this variant holds no fields.
     */
    public static setting read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      setting value = new setting();
      return value;
    }
    
    /**
     * This always writes `{}`, which becomes the whole output of `BackupReset.write`.
     */
    public static ObjectNode write(setting value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public setting() {
    }
  }
  
  /**
   * 恢复出厂设置
   */
  public static class factoryReset implements EntityType {
    /**
     * This also discards the node, so any JSON maps to the same empty state.
     */
    public static factoryReset read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      factoryReset value = new factoryReset();
      return value;
    }
    
    /**
     * The result is an empty object, so the two variants are told apart only by whatever
     * `writeEntityType` adds around them.
     */
    public static ObjectNode write(factoryReset value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public factoryReset() {
    }
  }
}
