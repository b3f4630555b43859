/*
 * Maps a vehicle-wiper intent entity to and from Jackson JSON trees. The static read builds the
 * entity-type value from the node first and then adds the optional position slot. The static write
 * reverses this, putting the position key into the same object the entity type was written to. The
 * nested speed and mode classes are entity types with their own read/write pairs, and WiperMode is
 * the enum that mode's slot holds.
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

public class VehicleWiper<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Required, and read always sets it through the constructor; write passes it to writeEntityType
   * and casts the result to ObjectNode, so that call must yield an object node.
   */
  @Required
  private T entity_type;

  /**
   * Starts empty, so an entity that never had a position set writes no "position" key.
   */
  private Optional<Slot<VehiclePosition>> position = Optional.empty();

  public VehicleWiper() {
  }

  public VehicleWiper(T entity_type) {
    this.entity_type = entity_type;
  }

  public static VehicleWiper read(JsonNode r, Optional<String> domain)
    throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type is decoded from the same node r as the other fields, with the "VehicleWiper"
    // label and the caller's domain passed along.
    VehicleWiper o = new VehicleWiper(IntentUtils.readEntityType(r, "VehicleWiper", domain));
    if (r.has("position")) {
      // A missing "position" key leaves the field empty rather than holding a null slot.
      o.setPosition(IntentUtils.readSlot(r.get("position"), VehiclePosition.class));

    }
    return o;
  }

  public static JsonNode write(VehicleWiper i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Position is set on the node that the entity type produced, so entity-type fields and
    // "position" end up as siblings in one JSON object.
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(i.entity_type);
    if (i.position.isPresent()) {
      w.set("position", IntentUtils.writeSlot((Slot) i.position.get()));

    }
    return w;
  }
  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<VehiclePosition>> getPosition() {
    return position;
  }


  @Required
  public VehicleWiper setEntityType(T value) {
    entity_type = value;
    return this;
  }
  public VehicleWiper setPosition(Slot<VehiclePosition> value) {
    // ofNullable means passing null clears the position, and write then omits the key.
    this.position = Optional.ofNullable(value);
    return this;
  }

  /**
   * Entity-type variant whose only field is an optional integer slot under "value".
   */
  public static class speed implements EntityType {

    private Optional<Slot<Integer>> value = Optional.empty();

    public static speed read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      speed o = new speed();
      if (r.has("value")) {
        // The slot is read only when the key exists, so {} reads back as a speed with an empty
        // value and writes back as {}.
        o.setValue(IntentUtils.readSlot(r.get("value"), Integer.class));

      }
      return o;
    }

    public static ObjectNode write(speed i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      if (i.value.isPresent()) {
        w.set("value", IntentUtils.writeSlot(i.value.get()));

      }
      return w;
    }
    public Optional<Slot<Integer>> getValue() {
      return value;
    }

    public speed setValue(Slot<Integer> value) {
      this.value = Optional.ofNullable(value);
      return this;
    }


  }

  /**
   * Each constant carries a numeric id and a name string; read and write go through the name, not
   * the id.
   */
  public enum WiperMode {
    @JsonEnumDefaultValue()
    UNKNOWN(-1, "UNKNOWN"),
    FAST(0, "FAST"),
    SLOW(1, "SLOW"),
    CLEAN(2, "CLEAN")
    ;

    WiperMode(int id, String name) {
      this.id = id;
      this.name = name;
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

    public static WiperMode find(String name) {
      for (WiperMode o: WiperMode.values()) {
        // The match is exact and case-sensitive against the stored name, so "fast" does not match
        // FAST.
        if (o.name.equals(name)) return o;
      }
      // An unmatched name falls back to the first constant, UNKNOWN given the declaration order.
      // For example, find("MEDIUM") returns UNKNOWN, and find(null) also returns UNKNOWN because
      // no equals call matches null.
      return WiperMode.values().length > 0 ? WiperMode.values()[0] : null;
    }

    public static WiperMode read(String name) {
      return find(name);
    }

    public static String write(WiperMode o) {
      // o must be non-null, since getName is called on it.
      return o.getName();
    }

    private int id;
    private String name;

  }

  /**
   * Entity-type variant holding one required slot of WiperMode.
   */
  public static class mode implements EntityType {

    @Required
    private Slot<WiperMode> name;

    public mode() {
    }

    public mode(Slot<WiperMode> name) {
      this.name = name;
    }

    public static mode read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      mode o = new mode();
      // Unlike the optional fields elsewhere, "name" is read without a has check.
      o.setName(IntentUtils.readSlot(r.get("name"), WiperMode.class));
      return o;
    }

    public static ObjectNode write(mode i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      // The name slot is written unconditionally, matching its required status.
      w.set("name", IntentUtils.writeSlot(i.name));
      return w;
    }

    @Required
    public Slot<WiperMode> getName() {
      return name;
    }

    @Required
    public mode setName(Slot<WiperMode> value) {
      name = value;
      return this;
    }


  }

}
