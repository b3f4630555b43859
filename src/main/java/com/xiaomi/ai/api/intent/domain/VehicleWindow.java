/*
 * Models a vehicle-window intent entity: a required entity type T, such as the nested defrost or
 * openSize classes, plus an optional position slot. read resolves the entity type through
 * IntentUtils.readEntityType under the name "VehicleWindow" and sets position only when the JSON
 * has that key. write starts from the node produced for the entity type and adds position only
 * when one is held. Each nested entity type converts itself to and from a small ObjectNode.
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

public class VehicleWindow<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Data-free entity type: read ignores the node passed in and write returns an empty ObjectNode.
   */
  public static class defrost implements EntityType {
    
    
    public static defrost read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      defrost instance = new defrost();
      return instance;
    }
    
    public static ObjectNode write(defrost instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }
  
  /**
   * Requires an Integer "value" read without a presence check, so a missing key reaches readSlot
   * as null, and write passes whatever slot is held straight to writeSlot.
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
  /**
   * Declared after the nested classes but used the same way: entity() returns it to the base class
   * and write serialises it before adding position.
   */
  @Required
  private T entity_type;
  /**
   * Empty by default, so an entity without a position writes no "position" key.
   */
  private Optional<Slot<VehiclePosition>> position = Optional.empty();

  @Override
  protected T entity() {
    return this.entity_type;
  }
  
  @Required
  public VehicleWindow setEntityType(T entity) {
    this.entity_type = entity;
    return this;
  }
  
  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  
  public VehicleWindow setPosition(Slot<VehiclePosition> position) {
    this.position = Optional.ofNullable(position);
    return this;
  }
  
  public Optional<Slot<VehiclePosition>> getPosition() {
    return this.position;
  }
  
  public VehicleWindow() {
  }
  
  public VehicleWindow(T entityType) {
    this.entity_type = entityType;
  }
  
  /**
   * The entity type is resolved first under the name "VehicleWindow"; position is read only when
   * present and otherwise stays empty.
   */
  public static VehicleWindow read(JsonNode ir, Optional<String> partialData) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    VehicleWindow instance = new VehicleWindow(IntentUtils.<EntityType>readEntityType(ir, "VehicleWindow", partialData));
    if (ir.has("position")) {
      instance.setPosition(IntentUtils.<VehiclePosition>readSlot(ir.get("position"), VehiclePosition.class));
    }
    return instance;
  }
  
  /**
   * Adds "position" to the entity-type node only when present; the ObjectNode cast throws
   * ClassCastException if that node is another kind.
   */
  public static JsonNode write(VehicleWindow instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode ret = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
    if (instance.position.isPresent()) {
      ret.set("position", IntentUtils.writeSlot((Slot) instance.position.get()));
    }
    return ret;
  }
}
