/*
 * Models a sun-roof intent entity made of a required entity type T and an optional position slot,
 * with openSize as its one nested entity type. read resolves the entity type through
 * IntentUtils.readEntityType under the name "VehicleSunRoof" and sets position only when the JSON
 * has that key. write starts from the node produced for the entity type and adds position only
 * when one is held.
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

public class VehicleSunRoof<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private T entity_type;
  /**
   * Starts empty rather than null, so write can call isPresent on an instance that never had
   * setPosition called.
   */
  private Optional<Slot<VehiclePosition>> position = Optional.empty();

  @Override
  protected T entity() {
    return this.entity_type;
  }
  
  /**
   * Requires an Integer "value"; read does not check that the key exists, so a missing one gives
   * readSlot a null node.
   */
  public static class openSize implements EntityType {
    @Required
    private Slot<Integer> value;
    
    @Required
    public openSize setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }
    
    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }
    
    public openSize() {
    }
    
    public openSize(Slot<Integer> value) {
      this.value = value;
    }
    
    public static openSize read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      openSize instance = new openSize();
      instance.setValue(IntentUtils.<Integer>readSlot(ir.get("value"), Integer.class));
      return instance;
    }
    
    public static ObjectNode write(openSize instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.set("value", IntentUtils.writeSlot(instance.value));
      return ret;
    }
  }
  
  @Required
  public VehicleSunRoof setEntityType(T entity) {
    this.entity_type = entity;
    return this;
  }
  
  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  
  /**
   * Wraps the argument with Optional.ofNullable, so passing null leaves the position empty and
   * write then omits the key.
   */
  public VehicleSunRoof setPosition(Slot<VehiclePosition> position) {
    this.position = Optional.ofNullable(position);
    return this;
  }
  
  public Optional<Slot<VehiclePosition>> getPosition() {
    return this.position;
  }
  
  public VehicleSunRoof() {
  }
  
  public VehicleSunRoof(T entityType) {
    this.entity_type = entityType;
  }
  
  public static VehicleSunRoof read(JsonNode ir, Optional<String> partialData) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    VehicleSunRoof instance = new VehicleSunRoof(IntentUtils.<EntityType>readEntityType(ir, "VehicleSunRoof", partialData));
    if (ir.has("position")) {
      instance.setPosition(IntentUtils.<VehiclePosition>readSlot(ir.get("position"), VehiclePosition.class));
    }
    return instance;
  }
  
  /**
   * The raw Slot cast drops the generic type for writeSlot. The result is cast to ObjectNode,
   * which throws ClassCastException if writeEntityType returns another node kind.
   */
  public static JsonNode write(VehicleSunRoof instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode ret = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
    if (instance.position.isPresent()) {
      ret.set("position", IntentUtils.writeSlot((Slot) instance.position.get()));
    }
    return ret;
  }
}
