/*
 * Maps a bath-heater intent to and from Jackson JSON trees. The static read first gets the entity
 * type from IntentUtils.readEntityType. It then copies each optional slot whose key is present in
 * the node. Write starts from the node that IntentUtils.writeEntityType returns and adds back only
 * the slots that are set, under the same snake_case keys. The nested classes are the entity-type
 * payloads, each with its own read and write pair. The two enums hold the values a fan-level or
 * mode slot can take, looked up by their name strings.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Holds one required entity type T and seven optional slots. Every slot field starts as
 * Optional.empty(), and every setter returns this so that calls can be chained.
 */
public class BathHeater<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Fan speeds, each with a numeric id and the string that find compares against. That string, not
   * the Java constant name, is what write returns.
   */
  public enum BathHeaterFanLevel {
    /**
     * Auto's lookup string carries extra text, so find("Auto") matches no constant. It still
     * yields Auto, but only because Auto is declared first.
     */
    @JsonEnumDefaultValue Auto(0, "Auto（value=0）"),
    Low(1, "Low"),
    Medium(2, "Medium"),
    High(3, "High"),
    Quiet(4, "Quiet"),
    Turbo(5, "Turbo");

    private int id;

    private String name;

    private BathHeaterFanLevel(int id, String name) {
      this.id = id;
      this.name = name;
    }

    // Unknown names fall back to the first constant.
    public static BathHeaterFanLevel find(String name) {
      // values() returns a new array on each call, so every lookup copies the six constants before
      // scanning them.
      BathHeaterFanLevel[] values = values();
      for (BathHeaterFanLevel value : values) {
        // The comparison is exact and case-sensitive. Every constant's name is a non-null literal,
        // so a null argument fails each test and find(null) returns Auto.
        if (value.name.equals(name)) {
          return value;
        }
      }
      return values.length > 0 ? values[0] : null;
    }

    /**
     * Delegates to find, so an unmatched string also becomes Auto here rather than null.
     */
    public static BathHeaterFanLevel read(String name) {
      return find(name);
    }

    /**
     * The six lookup strings are distinct, so read(write(v)) gives back v for every constant. A
     * null value throws NullPointerException at getName().
     */
    public static String write(BathHeaterFanLevel value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * Operating modes whose ids run from 1 to 9 in declaration order. The lookup strings equal the
   * constant names, so find("QuickHeat") returns QuickHeat while "quickheat" falls back to Heat.
   */
  public enum BathHeaterMode {
    @JsonEnumDefaultValue Heat(1, "Heat"),
    Ventilate(2, "Ventilate"),
    Dry(3, "Dry"),
    Fan(4, "Fan"),
    Idle(5, "Idle"),
    Shower(6, "Shower"),
    QuickHeat(7, "QuickHeat"),
    QuickDefog(8, "QuickDefog"),
    Defog(9, "Defog");

    private int id;

    private String name;

    private BathHeaterMode(int id, String name) {
      this.id = id;
      this.name = name;
    }

    // Unknown names fall back to the first constant.
    public static BathHeaterMode find(String name) {
      BathHeaterMode[] values = values();
      for (BathHeaterMode value : values) {
        // A null argument never matches, because each constant's name is a non-null literal.
        if (value.name.equals(name)) {
          return value;
        }
      }
      // Unknown or null names become Heat, the constant also marked @JsonEnumDefaultValue. Keep it first
      // if that should stay true.
      return values.length > 0 ? values[0] : null;
    }

    public static BathHeaterMode read(String name) {
      return find(name);
    }

    /**
     * Inverse of read for every constant, since all nine names are distinct. A null value throws
     * NullPointerException.
     */
    public static String write(BathHeaterMode value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * Payload with no fields. Read ignores the node and write always returns an empty object, so any
   * content under this type is dropped on a round trip.
   */
  public static class __switch implements EntityType {
    public static __switch read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      __switch entity = new __switch();
      return entity;
    }

    public static ObjectNode write(__switch entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Fan-level payload: a numeric level, a named BathHeaterFanLevel, or both may be set. Nothing
   * here checks one against the other.
   */
  public static class fanLevel implements EntityType {
    private Optional<Slot<Miai.Number>> number = Optional.empty();

    private Optional<Slot<BathHeaterFanLevel>> name = Optional.empty();

    public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      fanLevel entity = new fanLevel();
      // A missing key leaves the field at Optional.empty(); the setter is never called for it.
      if (reader.has("number")) {
        entity.setNumber(IntentUtils.<Miai.Number>readSlot(reader.get("number"), Miai.Number.class));
      }
      if (reader.has("name")) {
        entity.setName(IntentUtils.<BathHeaterFanLevel>readSlot(reader.get("name"), BathHeaterFanLevel.class));
      }
      return entity;
    }

    public static ObjectNode write(fanLevel entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      // Only present slots are written, so an entity read from {} writes back as {}.
      if (entity.number.isPresent()) {
        writer.set("number", IntentUtils.writeSlot(entity.number.get()));
      }
      if (entity.name.isPresent()) {
        writer.set("name", IntentUtils.writeSlot(entity.name.get()));
      }
      return writer;
    }

    public Optional<Slot<BathHeaterFanLevel>> getName() {
      return this.name;
    }

    public Optional<Slot<Miai.Number>> getNumber() {
      return this.number;
    }

    /**
     * Replaces any earlier name and returns this, so it can be chained after setNumber.
     */
    public fanLevel setName(Slot<BathHeaterFanLevel> name) {
      this.name = Optional.<Slot<BathHeaterFanLevel>>ofNullable(name);
      return this;
    }

    public fanLevel setNumber(Slot<Miai.Number> number) {
      this.number = Optional.<Slot<Miai.Number>>ofNullable(number);
      return this;
    }
  }

  /**
   * Payload with no fields, like __switch: read keeps nothing from the node and write returns an
   * empty object.
   */
  public static class horizontalSwing implements EntityType {
    public static horizontalSwing read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      horizontalSwing entity = new horizontalSwing();
      return entity;
    }

    public static ObjectNode write(horizontalSwing entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Mode payload holding only an optional BathHeaterMode slot under the key "name".
   */
  public static class mode implements EntityType {
    private Optional<Slot<BathHeaterMode>> name = Optional.empty();

    public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      mode entity = new mode();
      if (reader.has("name")) {
        entity.setName(IntentUtils.<BathHeaterMode>readSlot(reader.get("name"), BathHeaterMode.class));
      }
      return entity;
    }

    public static ObjectNode write(mode entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (entity.name.isPresent()) {
        writer.set("name", IntentUtils.writeSlot(entity.name.get()));
      }
      return writer;
    }

    public Optional<Slot<BathHeaterMode>> getName() {
      return this.name;
    }

    public mode setName(Slot<BathHeaterMode> name) {
      this.name = Optional.<Slot<BathHeaterMode>>ofNullable(name);
      return this;
    }
  }

  /**
   * Temperature payload: the number is kept as a Miai.Number slot under "value", and no range
   * check is made here.
   */
  public static class temperature implements EntityType {
    private Optional<Slot<Miai.Number>> value = Optional.empty();

    public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      temperature entity = new temperature();
      if (reader.has("value")) {
        entity.setValue(IntentUtils.<Miai.Number>readSlot(reader.get("value"), Miai.Number.class));
      }
      return entity;
    }

    public static ObjectNode write(temperature entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (entity.value.isPresent()) {
        writer.set("value", IntentUtils.writeSlot(entity.value.get()));
      }
      return writer;
    }

    public Optional<Slot<Miai.Number>> getValue() {
      return this.value;
    }

    public temperature setValue(Slot<Miai.Number> value) {
      this.value = Optional.<Slot<Miai.Number>>ofNullable(value);
      return this;
    }
  }

  /**
   * Each slot starts as Optional.empty() so that write can test isPresent without a null check.
   * Setters replace the whole Optional.
   */
  private Optional<Slot<String>> device = Optional.empty();

  private Optional<Slot<String>> room = Optional.empty();

  private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

  private Optional<Slot<String>> sub_category = Optional.empty();

  private Optional<Slot<String>> service_entity = Optional.empty();

  private Optional<Slot<String>> description = Optional.empty();

  private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

  /**
   * Set by the one-argument constructor or by setEntityType. The no-argument constructor leaves it
   * null.
   */
  @Required
  private T entity_type;

  public BathHeater() {
  }

  public BathHeater(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Returns a raw type. The entity type is resolved first from the node, the name "BathHeater" and
   * the optional explicit type. Then each slot key found in the node is read with its value class.
   */
  public static BathHeater read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    BathHeater entity = new BathHeater<>(IntentUtils.readEntityType(reader, "BathHeater", entityType));
    if (reader.has("device")) {
      entity.setDevice(IntentUtils.<String>readSlot(reader.get("device"), String.class));
    }
    if (reader.has("room")) {
      entity.setRoom(IntentUtils.<String>readSlot(reader.get("room"), String.class));
    }
    if (reader.has("is_all_to_operate")) {
      entity.setIsAllToOperate(IntentUtils.<Boolean>readSlot(reader.get("is_all_to_operate"), Boolean.class));
    }
    if (reader.has("sub_category")) {
      entity.setSubCategory(IntentUtils.<String>readSlot(reader.get("sub_category"), String.class));
    }
    if (reader.has("service_entity")) {
      entity.setServiceEntity(IntentUtils.<String>readSlot(reader.get("service_entity"), String.class));
    }
    if (reader.has("description")) {
      entity.setDescription(IntentUtils.<String>readSlot(reader.get("description"), String.class));
    }
    if (reader.has("timing")) {
      entity.setTiming(IntentUtils.<Miai.Datetime>readSlot(reader.get("timing"), Miai.Datetime.class));
    }
    return entity;
  }

  /**
   * The raw Slot casts are needed because the parameter is a raw BathHeater. That erases each
   * field's generic type, so get() returns Object.
   */
  public static JsonNode write(BathHeater entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The node is cast to ObjectNode so that slots can be added to it. If writeEntityType returns
    // another node type, this throws ClassCastException.
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);
    // The keys written mirror the keys read accepts, so read then write keeps the same set of slot
    // keys.
    if (entity.device.isPresent()) {
      writer.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
    }
    if (entity.room.isPresent()) {
      writer.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
    }
    if (entity.is_all_to_operate.isPresent()) {
      writer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
    }
    if (entity.sub_category.isPresent()) {
      writer.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
    }
    if (entity.service_entity.isPresent()) {
      writer.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
    }
    if (entity.description.isPresent()) {
      writer.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
    }
    if (entity.timing.isPresent()) {
      writer.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
    }
    return writer;
  }

  /**
   * Hands the stored type to IntentionEntity. It is null if the no-argument constructor was used
   * and setEntityType was never called.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getDescription() {
    return this.description;
  }

  public Optional<Slot<String>> getDevice() {
    return this.device;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<Boolean>> getIsAllToOperate() {
    return this.is_all_to_operate;
  }

  public Optional<Slot<String>> getRoom() {
    return this.room;
  }

  public Optional<Slot<String>> getServiceEntity() {
    return this.service_entity;
  }

  public Optional<Slot<String>> getSubCategory() {
    return this.sub_category;
  }

  public Optional<Slot<Miai.Datetime>> getTiming() {
    return this.timing;
  }

  public BathHeater setDescription(Slot<String> description) {
    this.description = Optional.<Slot<String>>ofNullable(description);
    return this;
  }

  public BathHeater setDevice(Slot<String> device) {
    this.device = Optional.<Slot<String>>ofNullable(device);
    return this;
  }

  /**
   * Returns this, so the entity type can be set in the same chain as the slot setters.
   */
  @Required
  public BathHeater setEntityType(T entity) {
    this.entity_type = entity;
    return this;
  }

  public BathHeater setIsAllToOperate(Slot<Boolean> isAllToOperate) {
    this.is_all_to_operate = Optional.<Slot<Boolean>>ofNullable(isAllToOperate);
    return this;
  }

  public BathHeater setRoom(Slot<String> room) {
    this.room = Optional.<Slot<String>>ofNullable(room);
    return this;
  }

  public BathHeater setServiceEntity(Slot<String> serviceEntity) {
    this.service_entity = Optional.<Slot<String>>ofNullable(serviceEntity);
    return this;
  }

  public BathHeater setSubCategory(Slot<String> subCategory) {
    this.sub_category = Optional.<Slot<String>>ofNullable(subCategory);
    return this;
  }

  public BathHeater setTiming(Slot<Miai.Datetime> timing) {
    this.timing = Optional.<Slot<Miai.Datetime>>ofNullable(timing);
    return this;
  }
}
