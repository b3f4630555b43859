/*
 * Models a seat-related intent entity: an entity type T, such as one of the nested temperature,
 * heating, mode, fanLevel, reclineDegree or ventilation classes, plus a required seat position
 * slot and a required seat-unit slot. The static read builds an instance from a JSON tree by
 * resolving the entity type through IntentUtils.readEntityType and then filling position and unit.
 * The static write reverses this by taking the node produced for the entity type and adding the
 * two slots to it. Each nested entity type has its own read/write pair over a small ObjectNode,
 * and the two enums convert to and from their name strings through write, read and find.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class VehicleSeat<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Seat part a command targets. Each constant carries an id and a name, but conversion goes by
   * name only, so callers reach the ids only through getId.
   */
  public enum SeatUnit {
    /**
     * Jackson uses UNKNOWN for unrecognised input when its read-unknown-enum-as-default feature is
     * enabled, and find also falls back to it because it is declared first.
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1, "UNKNOWN"), 
    BACK(0, "BACK"), 
    LUMBAR(1, "LUMBAR"), 
    FRONT_BACK(2, "FRONT_BACK");
    
    /**
     * Serialises by name; a null argument throws NullPointerException.
     */
    public static String write(VehicleSeat.SeatUnit v) {
    		return v.getName();
    }
    
    public static VehicleSeat.SeatUnit read(String v) {
    		return find(v);
    }
    
    /**
     * Linear, case-sensitive match on the name field. For example find("LUMBAR") returns LUMBAR
     * (id 1), while find("lumbar"), find("SEAT") or find(null) match nothing and return the first
     * constant, UNKNOWN (id -1), so this enum's find never returns null.
     */
    public static VehicleSeat.SeatUnit find(String v) {
      for (VehicleSeat.SeatUnit item : VehicleSeat.SeatUnit.values()) {
        if (item.name.equals(v)) {
          return item;
        }
      }
      // Unknown names fall back to the first constant
      if (VehicleSeat.SeatUnit.values().length > 0) {
			return VehicleSeat.SeatUnit.values()[0];
		}
      return null;
    }
    
    /**
     * Fixed per constant at declaration; neither field has a setter.
     */
    private int id;
    private String name;
    
    SeatUnit(int i, String s) {
			id = i;
			name = s;
		}
    	
    public int getId() {
			return id;
		}
    
    public String getName() {
			return name;
		}
 }

  /**
   * Has a single constant, so find returns DEFAULT for any string, including null or an unmatched
   * name.
   */
  public enum SeatMode {
    @JsonEnumDefaultValue
    DEFAULT(0, "DEFAULT");
    
    public static String write(VehicleSeat.SeatMode v) {
    		return v.getName();
    }
    
    public static VehicleSeat.SeatMode read(String v) {
    		return find(v);
    }
    
    public static VehicleSeat.SeatMode find(String v) {
      for (VehicleSeat.SeatMode item : VehicleSeat.SeatMode.values()) {
        if (item.name.equals(v)) {
          return item;
        }
      }
      // Unknown names fall back to the first constant
      if (VehicleSeat.SeatMode.values().length > 0) {
			return VehicleSeat.SeatMode.values()[0];
		}
      return null;
    }
    
    private int id;
    private String name;
    
    SeatMode(int i, String s) {
			id = i;
			name = s;
		}
    	
    public int getId() {
			return id;
		}
    
    public String getName() {
			return name;
		}
 }

  /**
   * The concrete entity type, for example a temperature or mode instance; entity() hands it to the
   * IntentionEntity base and write serialises it before the slots.
   */
  @Required
  private T entity_type;
  @Required
  private Slot<VehiclePosition> position;
  @Required
  private Slot<SeatUnit> unit;

  @Override
  protected T entity() {
    return this.entity_type;
  }
  
  /**
   * Entity type carrying a required Double slot. read does not check that "value" exists, so a
   * missing key passes null from JsonNode.get to IntentUtils.readSlot.
   */
  public static class temperature implements EntityType {
    @Required
    private Slot<Double> value;
    
    @Required
    public temperature setValue(Slot<Double> value) {
      this.value = value;
      return this;
    }
    
    @Required
    public Slot<Double> getValue() {
      return this.value;
    }
    
    public temperature() {
    }
    
    public temperature(Slot<Double> value) {
      this.value = value;
    }
    
    public static temperature read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      temperature instance = new temperature();
      instance.setValue(IntentUtils.<Double>readSlot(ir.get("value"), Double.class));
      return instance;
    }
    
    public static ObjectNode write(temperature instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.set("value", IntentUtils.writeSlot(instance.value));
      return ret;
    }
  }
  
  /**
   * The only seat entity type whose value is optional. read sets it only when the JSON has a
   * "value" key, and write emits the key only when the Optional is present, so an empty object
   * reads back and writes out as an empty object.
   */
  public static class heating implements EntityType {
    private Optional<Slot<Integer>> value = Optional.empty();
    
    public heating setValue(Slot<Integer> value) {
      this.value = Optional.ofNullable(value);
      return this;
    }
    
    public Optional<Slot<Integer>> getValue() {
      return this.value;
    }
    
    public heating() {
    }
    
    public static heating read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      heating instance = new heating();
      if (ir.has("value")) {
        instance.setValue(IntentUtils.<Integer>readSlot(ir.get("value"), Integer.class));
      }
      return instance;
    }
    
    public static ObjectNode write(heating instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      if (instance.value.isPresent()) {
        ret.set("value", IntentUtils.writeSlot(instance.value.get()));
      }
      return ret;
    }
  }
  
  /**
   * Wraps a required SeatMode slot, read from and written under the "name" key rather than
   * "value".
   */
  public static class mode implements EntityType {
    @Required
    private Slot<VehicleSeat.SeatMode> name;
    
    @Required
    public mode setName(Slot<VehicleSeat.SeatMode> name) {
      this.name = name;
      return this;
    }
    
    @Required
    public Slot<VehicleSeat.SeatMode> getName() {
      return this.name;
    }
    
    public mode() {
    }
    
    public mode(Slot<VehicleSeat.SeatMode> name) {
      this.name = name;
    }
    
    public static mode read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      mode instance = new mode();
      instance.setName(IntentUtils.<VehicleSeat.SeatMode>readSlot(ir.get("name"), VehicleSeat.SeatMode.class));
      return instance;
    }
    
    public static ObjectNode write(mode instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.set("name", IntentUtils.writeSlot(instance.name));
      return ret;
    }
  }
  
  /**
   * Same required-Integer "value" layout as reclineDegree; write passes the slot to writeSlot
   * without a null check.
   */
  public static class fanLevel implements EntityType {
    @Required
    private Slot<Integer> value;
    
    @Required
    public fanLevel setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }
    
    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }
    
    public fanLevel() {
    }
    
    public fanLevel(Slot<Integer> value) {
      this.value = value;
    }
    
    public static fanLevel read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      fanLevel instance = new fanLevel();
      instance.setValue(IntentUtils.<Integer>readSlot(ir.get("value"), Integer.class));
      return instance;
    }
    
    public static ObjectNode write(fanLevel instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.set("value", IntentUtils.writeSlot(instance.value));
      return ret;
    }
  }
  
  public static class reclineDegree implements EntityType {
    @Required
    private Slot<Integer> value;
    
    @Required
    public reclineDegree setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }
    
    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }
    
    public reclineDegree() {
    }
    
    public reclineDegree(Slot<Integer> value) {
      this.value = value;
    }
    
    public static reclineDegree read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      reclineDegree instance = new reclineDegree();
      instance.setValue(IntentUtils.<Integer>readSlot(ir.get("value"), Integer.class));
      return instance;
    }
    
    public static ObjectNode write(reclineDegree instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.set("value", IntentUtils.writeSlot(instance.value));
      return ret;
    }
  }
  
  /**
   * Carries no data: read ignores the node it is given, and write returns an empty ObjectNode.
   */
  public static class ventilation implements EntityType {
    
    
    public static ventilation read(JsonNode ir) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ventilation instance = new ventilation();
      return instance;
    }
    
    public static ObjectNode write(ventilation instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }
  
  /**
   * Setters return this for chaining, but as the raw VehicleSeat type, so a chained call loses the
   * T parameter.
   */
  @Required
  public VehicleSeat setEntityType(T entity) {
    this.entity_type = entity;
    return this;
  }
  
  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  
  @Required
  public VehicleSeat setPosition(Slot<VehiclePosition> position) {
    this.position = position;
    return this;
  }
  
  @Required
  public Slot<VehiclePosition> getPosition() {
    return this.position;
  }
  
  @Required
  public VehicleSeat setUnit(Slot<SeatUnit> unit) {
    this.unit = unit;
    return this;
  }
  
  @Required
  public Slot<SeatUnit> getUnit() {
    return this.unit;
  }
  
  public VehicleSeat() {
  }
  
  public VehicleSeat(T entityType) {
    this.entity_type = entityType;
  }
  
  /**
   * Fills all three required fields at once; the one-argument constructor leaves position and unit
   * null until their setters run.
   */
  public VehicleSeat(T entityType, Slot<VehiclePosition> position, Slot<SeatUnit> unit) {
    this.entity_type = entityType;
    this.position = position;
    this.unit = unit;
  }
  
  /**
   * The entity type is read first because it is the constructor argument. Position and unit are
   * then read with no presence check, so absent keys reach readSlot as null. partialData goes only
   * to readEntityType.
   */
  public static VehicleSeat read(JsonNode ir, Optional<String> partialData) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    VehicleSeat instance = new VehicleSeat(IntentUtils.<EntityType>readEntityType(ir, "VehicleSeat", partialData));
    instance.setPosition(IntentUtils.<VehiclePosition>readSlot(ir.get("position"), VehiclePosition.class));
    instance.setUnit(IntentUtils.<SeatUnit>readSlot(ir.get("unit"), SeatUnit.class));
    return instance;
  }
  
  /**
   * Starts from the node built for the entity type and adds "position" and "unit" to it, giving
   * one flat object. The cast throws ClassCastException if writeEntityType returns another node
   * kind, and ObjectNode.set replaces any same-named key already present.
   */
  public static JsonNode write(VehicleSeat instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode ret = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
    ret.set("position", IntentUtils.writeSlot(instance.position));
    ret.set("unit", IntentUtils.writeSlot(instance.unit));
    return ret;
  }
}
