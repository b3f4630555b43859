/*
 * Maps a HealthyFood intent to and from JSON: a required entity type T, a required name slot and
 * an optional type slot. Six nested EntityType classes (nutrition, momInfant, regimen, season,
 * details, crowd) each hold a single required String slot and follow the same read/write pattern.
 * Required slots are read and written without any presence check. The optional slot is read only
 * when its key exists and written only when present. A required value left unset therefore reaches
 * IntentUtils as null instead of being skipped.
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

public class HealthyFood<T extends EntityType> extends IntentionEntity<T, general>{
  /**
   * Unlike name, this is optional: it starts empty and write emits it only when set.
   */
  private Optional<Slot<String>> type = Optional.empty();

  @Required
  private T entity_type;

  /**
   * The single-argument and no-argument constructors leave this null, so setName must be called
   * before write.
   */
  @Required
  private Slot<String> name;

  public HealthyFood(T entity_type, Slot<String> name) {
    this.entity_type = entity_type;
    this.name = name;
  }

  /**
   * Leaves name unset; read uses this constructor and fills name immediately afterward.
   */
  public HealthyFood(T entity_type) {
    this.entity_type = entity_type;
  }

  public HealthyFood() {
  }

  /**
   * Entity type with a single required name slot; the no-argument constructor leaves it null until
   * setName or read fills it.
   */
  public static class nutrition implements EntityType {
    @Required
    private Slot<String> name;

    public nutrition(Slot<String> name) {
      this.name = name;
    }

    public nutrition() {
    }

    /**
     * Reads "name" without checking has. A missing key hands readSlot the null that JsonNode.get
     * returns for absent fields, and how that is handled rests with readSlot.
     */
    public static nutrition read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      nutrition result = new nutrition();
      result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      return result;
    }

    /**
     * Always sets "name", even if the slot was never assigned.
     */
    public static ObjectNode write(
        nutrition ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("name", IntentUtils.writeSlot(ins.name));
      return writer;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    /**
     * Stores the slot as is, with no Optional wrapping, and returns this for chaining.
     */
    @Required
    public nutrition setName(Slot<String> name) {
      this.name = name;
      return this;
    }
  }

  /**
   * Same pattern as nutrition, except that the single required slot is status, under the key
   * "status".
   */
  public static class momInfant implements EntityType {
    @Required
    private Slot<String> status;

    public momInfant(Slot<String> status) {
      this.status = status;
    }

    public momInfant() {
    }

    public static momInfant read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      momInfant result = new momInfant();
      result.setStatus(IntentUtils.readSlot(reader.get("status"), String.class));
      return result;
    }

    public static ObjectNode write(
        momInfant ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("status", IntentUtils.writeSlot(ins.status));
      return writer;
    }

    @Required
    public Slot<String> getStatus() {
      return status;
    }

    @Required
    public momInfant setStatus(Slot<String> status) {
      this.status = status;
      return this;
    }
  }

  /**
   * Same single-name shape as nutrition, read and written under "name".
   */
  public static class regimen implements EntityType {
    @Required
    private Slot<String> name;

    public regimen(Slot<String> name) {
      this.name = name;
    }

    public regimen() {
    }

    public static regimen read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      regimen result = new regimen();
      result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      return result;
    }

    public static ObjectNode write(
        regimen ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("name", IntentUtils.writeSlot(ins.name));
      return writer;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public regimen setName(Slot<String> name) {
      this.name = name;
      return this;
    }
  }

  /**
   * Identical in structure to regimen; only the class tells them apart when used as T.
   */
  public static class season implements EntityType {
    @Required
    private Slot<String> name;

    public season(Slot<String> name) {
      this.name = name;
    }

    public season() {
    }

    public static season read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      season result = new season();
      result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      return result;
    }

    public static ObjectNode write(
        season ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("name", IntentUtils.writeSlot(ins.name));
      return writer;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public season setName(Slot<String> name) {
      this.name = name;
      return this;
    }
  }

  /**
   * Like the others, but its required slot is type, under the key "type". It is separate from the
   * optional type slot on HealthyFood itself.
   */
  public static class details implements EntityType {
    @Required
    private Slot<String> type;

    public details(Slot<String> type) {
      this.type = type;
    }

    public details() {
    }

    public static details read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      details result = new details();
      result.setType(IntentUtils.readSlot(reader.get("type"), String.class));
      return result;
    }

    public static ObjectNode write(
        details ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("type", IntentUtils.writeSlot(ins.type));
      return writer;
    }

    @Required
    public Slot<String> getType() {
      return type;
    }

    @Required
    public details setType(Slot<String> type) {
      this.type = type;
      return this;
    }
  }

  /**
   * Single required name slot, handled exactly as in nutrition.
   */
  public static class crowd implements EntityType {
    @Required
    private Slot<String> name;

    public crowd(Slot<String> name) {
      this.name = name;
    }

    public crowd() {
    }

    public static crowd read(
        JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      crowd result = new crowd();
      result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
      return result;
    }

    public static ObjectNode write(
        crowd ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      writer.set("name", IntentUtils.writeSlot(ins.name));
      return writer;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public crowd setName(Slot<String> name) {
      this.name = name;
      return this;
    }
  }

  /**
   * Returns the entity_type field, the same value getEntityType gives.
   */
  @Override
  protected T __1() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Slot<String> getName() {
    return name;
  }

  public Optional<Slot<String>> getType() {
    return type;
  }

  @Required
  public HealthyFood setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public HealthyFood setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  /**
   * The only optional setter: it wraps the slot with Optional.ofNullable, unlike setName, which
   * stores the slot directly.
   */
  public HealthyFood setType(Slot<String> type) {
    this.type = Optional.ofNullable(type);
    return this;
  }

  /**
   * Builds the entity type via IntentUtils.readEntityType with the literal "HealthyFood" and the
   * caller's name. It then reads name unconditionally and type only if its key exists, so a node
   * lacking "type" gives a result whose getType() is empty.
   */
  public static HealthyFood read(JsonNode reader,
      Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    HealthyFood result = new HealthyFood(IntentUtils.readEntityType(reader, "HealthyFood", name));
    result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
    if (reader.has("type")) {
      result.setType(IntentUtils.readSlot(reader.get("type"), String.class));
    }
    return result;
  }

  /**
   * Starts from the writeEntityType node, then writes name unconditionally and type only when
   * present. The ObjectNode cast throws ClassCastException if writeEntityType returns another node
   * kind.
   */
  public static JsonNode write(
      HealthyFood ins) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(ins.entity_type);
    writer.set("name", IntentUtils.writeSlot(ins.name));
    if (ins.type.isPresent()) {
      writer.set("type", IntentUtils.writeSlot((Slot) ins.type.get()));
    }
    return writer;
  }
}
