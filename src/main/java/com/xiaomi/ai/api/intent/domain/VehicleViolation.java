/*
 * Models a vehicle-violation query with two optional string slots, car name and car number, and no
 * stored entity type. read sets each slot only when its key is present. write emits each key only
 * when the matching Optional holds a value, and builds a fresh ObjectNode instead of starting from
 * an entity-type node.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class VehicleViolation<T extends EntityType> extends IntentionEntity<T, general> {

  private Optional<Slot<String>> car_name = Optional.empty();
  private Optional<Slot<String>> car_number = Optional.empty();

  /**
   * Returns a new general instance on every call, with an unchecked cast to T, since the class
   * keeps no entity_type field.
   */
  @Override
  protected T entity() {
    return (T) new general();
  }
  
  public VehicleViolation setCarName(Slot<String> car_name) {
    this.car_name = Optional.ofNullable(car_name);
    return this;
  }
  
  public Optional<Slot<String>> getCarName() {
    return this.car_name;
  }
  
  public VehicleViolation setCarNumber(Slot<String> car_number) {
    this.car_number = Optional.ofNullable(car_number);
    return this;
  }
  
  public Optional<Slot<String>> getCarNumber() {
    return this.car_number;
  }
  
  public VehicleViolation() {
  }
  
  /**
   * Unlike the other vehicle entities here, it never calls readEntityType. For example
   * {"car_number": x} yields only a car number and leaves the car name empty.
   */
  public static VehicleViolation read(JsonNode ir, Optional<String> partialData) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    VehicleViolation instance = new VehicleViolation();
    if (ir.has("car_name")) {
      instance.setCarName(IntentUtils.<String>readSlot(ir.get("car_name"), String.class));
    }
    if (ir.has("car_number")) {
      instance.setCarNumber(IntentUtils.<String>readSlot(ir.get("car_number"), String.class));
    }
    return instance;
  }
  
  /**
   * Keys are written in fixed order, car_name then car_number, each only when present; with
   * neither set the result is an empty object.
   */
  public static JsonNode write(VehicleViolation instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    if (instance.car_name.isPresent()) {
      ret.set("car_name", IntentUtils.writeSlot((Slot) instance.car_name.get()));
    }
    if (instance.car_number.isPresent()) {
      ret.set("car_number", IntentUtils.writeSlot((Slot) instance.car_number.get()));
    }
    return ret;
  }
}
