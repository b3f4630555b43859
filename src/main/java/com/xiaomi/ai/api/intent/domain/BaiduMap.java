/*
 * Models a navigation domain with two required values: an entity type and a `package_name` string
 * slot. `read` resolves the entity type from the whole node and always reads `package_name`.
 * `write` emits the entity type's JSON with `package_name` added. The nested `page` type is a
 * variant carrying one optional `name` slot.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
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

/**
 * 百度导航
 */
public class BaiduMap<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;
  /**
   * This is a plain `Slot`, not an `Optional`, so it is null until set. The no-argument and
   * one-argument constructors both leave it null.
   */
  @Required
  private Slot<String> package_name;
  
  public BaiduMap() {
  }
  
  /**
   * `package_name` is read without a `has` check. If the key is missing, `in.get` returns null and
   * that null is passed to `readSlot`.
   */
  public static BaiduMap read(JsonNode in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    BaiduMap value = new BaiduMap(IntentUtils.readEntityType(in, "BaiduMap", hint));
    value.setPackageName(IntentUtils.readSlot(in.get("package_name"), String.class));
    return value;
  }
  
  /**
   * `package_name` is always written, even when unset, so a missing value reaches `writeSlot` as
   * null rather than being skipped.
   */
  public static JsonNode write(BaiduMap value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
    out.put("package_name", IntentUtils.writeSlot(value.package_name));
    return out;
  }
  
  /**
   * This returns the stored entity type as-is.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }
  
  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  
  @Required
  public Slot<String> getPackageName() {
    return this.package_name;
  }
  
  @Required
  public BaiduMap setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }
  
  /**
   * This stores the slot directly, without `Optional` wrapping, so null is accepted.
   */
  @Required
  public BaiduMap setPackageName(Slot<String> package_name) {
    this.package_name = package_name;
    return this;
  }
  
  public BaiduMap(T entity_type) {
    this.entity_type = entity_type;
  }
  
  /**
   * This is the only constructor that sets both required values at once.
   */
  public BaiduMap(T entity_type, Slot<String> package_name) {
    this.entity_type = entity_type;
    this.package_name = package_name;
  }
  
  /**
   * This entity-type variant carries one optional `name` slot, unlike the field-less variants
   * elsewhere in these domains.
   */
  public static class page implements EntityType {
    private Optional<Slot<String>> name;
    
    /**
     * `name` starts empty, so `write` can test it without a null check.
     */
    public page() {
      this.name = Optional.empty();
    }
    
    /**
     * `name` is copied only when the key exists. Otherwise the new instance keeps `name` empty.
     */
    public static page read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      page value = new page();
      if (in.has("name")) {
        value.setName(IntentUtils.readSlot(in.get("name"), String.class));
      }
      return value;
    }
    
    /**
     * This builds a new object and adds `name` only when present, so an unset page writes `{}`.
     */
    public static ObjectNode write(page value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      if (value.name.isPresent()) {
        out.put("name", IntentUtils.writeSlot(value.name.get()));
      }
      return out;
    }
    
    public Optional<Slot<String>> getName() {
      return this.name;
    }
    
    /**
     * Null clears `name` through `ofNullable`. The setter returns `this`.
     */
    public page setName(Slot<String> name) {
      this.name = Optional.ofNullable(name);
      return this;
    }
  }
}
