/*
 * Maps a television intent between a Jackson JSON tree and a typed object. The static read asks
 * IntentUtils.readEntityType for the entity type under the domain name "Television". It then
 * copies each optional shared slot whose key is present. Write reverses this: it starts from the
 * node that IntentUtils.writeEntityType produces and adds each shared slot that is set. The nested
 * EntityType classes each have their own static read and write pair for their own keys, and
 * TelevisionMode is the value type of the mode entity's slot.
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
 * The concrete entity type T is kept in entity_type and handed to the IntentionEntity base through
 * entity().
 */
public class Television<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Carries no slots. Read ignores the node it is given and write always returns an empty object,
   * so the choice of this class is the only information it carries.
   */
  public static class camera implements EntityType {
    public static camera read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      camera lEntityType = new camera();
      return lEntityType;
    }

    public static ObjectNode write(camera lEntityType) throws InvocationTargetException, NoSuchMethodException,
        IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      return lEntity;
    }
  }

  /**
   * Both slots are optional. Read sets a field only when its key is present and write emits only
   * the fields that are set, so absence survives a round trip. For example, input holding only a
   * number key gives an object with an empty name, and writing it back produces no name key.
   */
  public static class channel implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    private Optional<Slot<Miai.Number>> number = Optional.empty();

    public Optional<Slot<String>> getName() {
      return name;
    }

    public Optional<Slot<Miai.Number>> getNumber() {
      return number;
    }

    /**
     * Returns this, so several setters can be chained after new channel().
     */
    public channel setName(final Slot<String> aName) {
      name = Optional.ofNullable(aName);
      return this;
    }

    public channel setNumber(final Slot<Miai.Number> aNumber) {
      number = Optional.ofNullable(aNumber);
      return this;
    }

    /**
     * Each has() check guards the matching get. Without it, a missing key would make get return
     * null, and that null would be passed to readSlot.
     */
    public static channel read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      channel lEntityType = new channel();
      if (aIntentReader.has("name")) {
        lEntityType.setName(IntentUtils.<String>readSlot(aIntentReader.get("name"),String.class));
      }
      if (aIntentReader.has("number")) {
        lEntityType.setNumber(IntentUtils.<Miai.Number>readSlot(aIntentReader.get("number"),Miai.Number.class));
      }
      return lEntityType;
    }

    /**
     * ObjectNode keeps keys in insertion order, so the order of these checks puts name before
     * number in the output.
     */
    public static ObjectNode write(channel lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      if (lEntityType.name.isPresent()) {
        lEntity.set("name",IntentUtils.writeSlot(lEntityType.name.get()));
      }
      if (lEntityType.number.isPresent()) {
        lEntity.set("number",IntentUtils.writeSlot(lEntityType.number.get()));
      }
      return lEntity;
    }
  }

  /**
   * Follows the same single optional slot pattern as channel: name is read only when its key
   * exists and written only when set.
   */
  public static class inputSource implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public Optional<Slot<String>> getName() {
      return name;
    }

    public inputSource setName(final Slot<String> aName) {
      name = Optional.ofNullable(aName);
      return this;
    }

    public static inputSource read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      inputSource lEntityType = new inputSource();
      if (aIntentReader.has("name")) {
        lEntityType.setName(IntentUtils.<String>readSlot(aIntentReader.get("name"),String.class));
      }
      return lEntityType;
    }

    public static ObjectNode write(inputSource lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      if (lEntityType.name.isPresent()) {
        lEntity.set("name",IntentUtils.writeSlot(lEntityType.name.get()));
      }
      return lEntity;
    }
  }

  /**
   * Like camera, it has no slots; its read and write exchange an empty object.
   */
  public static class keystoneEffect implements EntityType {
    public static keystoneEffect read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      keystoneEffect lEntityType = new keystoneEffect();
      return lEntityType;
    }

    public static ObjectNode write(keystoneEffect lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      return lEntity;
    }
  }

  /**
   * The name slot holds a TelevisionMode rather than a String, so readSlot receives
   * TelevisionMode.class as the target type.
   */
  public static class mode implements EntityType {
    private Optional<Slot<TelevisionMode>> name = Optional.empty();

    public Optional<Slot<TelevisionMode>> getName() {
      return name;
    }

    public mode setName(final Slot<TelevisionMode> aName) {
      name = Optional.ofNullable(aName);
      return this;
    }

    public static mode read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      mode lEntityType = new mode();
      if (aIntentReader.has("name")) {
        lEntityType.setName(IntentUtils.<TelevisionMode>readSlot(aIntentReader.get("name"),TelevisionMode.class));
      }
      return lEntityType;
    }

    public static ObjectNode write(mode lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      if (lEntityType.name.isPresent()) {
        lEntity.set("name",IntentUtils.writeSlot(lEntityType.name.get()));
      }
      return lEntity;
    }
  }

  public static enum TelevisionMode {
    @JsonEnumDefaultValue
    Silent(1,"Silent");

    private int id;

    private String name;

    private TelevisionMode(int aId, String aName) {
      id = aId;
      name = aName;
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose stored name equals
     * aName, case-sensitively. When nothing matches, including a null aName, it falls back to the
     * first declared constant, so find("Loud") returns Silent.
     */
    public static TelevisionMode find(String aName) {
      for (TelevisionMode lEnum:TelevisionMode.values()){
        if (lEnum.name.equals(aName)) {
          return lEnum;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    /**
     * Delegates to find, so an unknown string maps to the fallback constant instead of failing.
     */
    public static TelevisionMode read(String aName) {
      return TelevisionMode.find(aName);
    }

    /**
     * Returns the stored name string, which find maps back to the same constant: Silent ->
     * "Silent" -> Silent.
     */
    public static String write(TelevisionMode aValue) {
      return aValue.getName();
    }
  }

  /**
   * The value slot is an optional Miai.Number, read and written with the same presence guards as
   * channel.
   */
  public static class volume implements EntityType {
    private Optional<Slot<Miai.Number>> value = Optional.empty();

    public Optional<Slot<Miai.Number>> getValue() {
      return value;
    }

    public volume setValue(final Slot<Miai.Number> aValue) {
      value = Optional.ofNullable(aValue);
      return this;
    }

    public static volume read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      volume lEntityType = new volume();
      if (aIntentReader.has("value")) {
        lEntityType.setValue(IntentUtils.<Miai.Number>readSlot(aIntentReader.get("value"),Miai.Number.class));
      }
      return lEntityType;
    }

    public static ObjectNode write(volume lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      if (lEntityType.value.isPresent()) {
        lEntity.set("value",IntentUtils.writeSlot(lEntityType.value.get()));
      }
      return lEntity;
    }
  }

  /**
   * Unlike the other entity types here, query is required. It has no Optional wrapper, a
   * constructor takes it directly, and read and write handle it without any presence check.
   */
  public static class request implements EntityType {
    @Required
    private Slot<String> query;

    public request() {
    }

    public request(Slot<String> aQuery) {
      query = aQuery;
    }

    @Required
    public Slot<String> getQuery() {
      return query;
    }

    @Required
    public request setQuery(final Slot<String> aQuery) {
      query = aQuery;
      return this;
    }

    public static request read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      request lEntityType = new request();
      // No has() check is made here. If the query key is absent, get returns null and readSlot
      // receives that null.
      lEntityType.setQuery(IntentUtils.<String>readSlot(aIntentReader.get("query"),String.class));
      return lEntityType;
    }

    public static ObjectNode write(request lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      // Sets the key unconditionally, so the output always has a query entry, even when the field
      // was never set.
      lEntity.set("query",IntentUtils.writeSlot(lEntityType.query));
      return lEntity;
    }
  }

  /**
   * Leaves entity_type null until setEntityType is called. Write passes that field to
   * writeEntityType as is.
   */
  public Television() {
  }

  public Television(T aEntityType) {
    entity_type = aEntityType;
  }

  /**
   * The shared slots below all start empty. Read fills one only when its snake_case JSON key
   * exists, and write emits one only when it is set.
   */
  private Optional<Slot<String>> device = Optional.empty();

  private Optional<Slot<String>> room = Optional.empty();

  private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

  private Optional<Slot<String>> sub_category = Optional.empty();

  private Optional<Slot<String>> service_entity = Optional.empty();

  private Optional<Slot<String>> description = Optional.empty();

  private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

  @Required
  private T entity_type;

  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getDevice() {
    return device;
  }

  public Optional<Slot<String>> getRoom() {
    return room;
  }

  public Optional<Slot<Boolean>> getIsAllToOperate() {
    return is_all_to_operate;
  }

  public Optional<Slot<String>> getSubCategory() {
    return sub_category;
  }

  public Optional<Slot<String>> getServiceEntity() {
    return service_entity;
  }

  public Optional<Slot<String>> getDescription() {
    return description;
  }

  public Optional<Slot<Miai.Datetime>> getTiming() {
    return timing;
  }

  /**
   * The setters return the raw Television type, so the result of a chained call no longer carries
   * T.
   */
  @Required
  public Television setEntityType(final T aEntityType) {
    entity_type = aEntityType;
    return this;
  }

  public Television setDevice(final Slot<String> aDevice) {
    device = Optional.ofNullable(aDevice);
    return this;
  }

  public Television setRoom(final Slot<String> aRoom) {
    room = Optional.ofNullable(aRoom);
    return this;
  }

  public Television setIsAllToOperate(final Slot<Boolean> aIsAllToOperate) {
    is_all_to_operate = Optional.ofNullable(aIsAllToOperate);
    return this;
  }

  public Television setSubCategory(final Slot<String> aSubCategory) {
    sub_category = Optional.ofNullable(aSubCategory);
    return this;
  }

  public Television setServiceEntity(final Slot<String> aServiceEntity) {
    service_entity = Optional.ofNullable(aServiceEntity);
    return this;
  }

  public Television setDescription(final Slot<String> aDescription) {
    description = Optional.ofNullable(aDescription);
    return this;
  }

  public Television setTiming(final Slot<Miai.Datetime> aTiming) {
    timing = Optional.ofNullable(aTiming);
    return this;
  }

  /**
   * aName goes to readEntityType together with the fixed domain string, and the returned entity
   * type is wrapped in a new Television. The JSON keys match the field names exactly, such as
   * is_all_to_operate and sub_category.
   */
  public static Television read(JsonNode aIntentReader, Optional<String> aName) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    Television lIntentionEntity = new Television<>(IntentUtils.<EntityType>readEntityType(aIntentReader,"Television",aName));
    if (aIntentReader.has("device")) {
      lIntentionEntity.setDevice(IntentUtils.<String>readSlot(aIntentReader.get("device"),String.class));
    }
    if (aIntentReader.has("room")) {
      lIntentionEntity.setRoom(IntentUtils.<String>readSlot(aIntentReader.get("room"),String.class));
    }
    if (aIntentReader.has("is_all_to_operate")) {
      lIntentionEntity.setIsAllToOperate(IntentUtils.<Boolean>readSlot(aIntentReader.get("is_all_to_operate"),Boolean.class));
    }
    if (aIntentReader.has("sub_category")) {
      lIntentionEntity.setSubCategory(IntentUtils.<String>readSlot(aIntentReader.get("sub_category"),String.class));
    }
    if (aIntentReader.has("service_entity")) {
      lIntentionEntity.setServiceEntity(IntentUtils.<String>readSlot(aIntentReader.get("service_entity"),String.class));
    }
    if (aIntentReader.has("description")) {
      lIntentionEntity.setDescription(IntentUtils.<String>readSlot(aIntentReader.get("description"),String.class));
    }
    // Timing is the only shared slot read as Miai.Datetime rather than String or Boolean.
    if (aIntentReader.has("timing")) {
      lIntentionEntity.setTiming(IntentUtils.<Miai.Datetime>readSlot(aIntentReader.get("timing"),Miai.Datetime.class));
    }
    return lIntentionEntity;
  }

  /**
   * Starts from the entity type's node and adds the shared slots to it, so both sets of keys end
   * up in one flat object. ObjectNode.set replaces a key of the same name, so a shared key would
   * override an entity-type key spelled the same way. The cast requires writeEntityType to return
   * an ObjectNode.
   */
  public static JsonNode write(Television aIntentionEntity) throws InvocationTargetException, NoSuchMethodException,
      IllegalAccessException {
    ObjectNode lIntentWriter = (ObjectNode) IntentUtils.<EntityType>writeEntityType(aIntentionEntity.entity_type);
    if (aIntentionEntity.device.isPresent()) {
      lIntentWriter.set("device",IntentUtils.writeSlot(aIntentionEntity.device.get()));
    }
    if (aIntentionEntity.room.isPresent()) {
      lIntentWriter.set("room",IntentUtils.writeSlot(aIntentionEntity.room.get()));
    }
    if (aIntentionEntity.is_all_to_operate.isPresent()) {
      lIntentWriter.set("is_all_to_operate",IntentUtils.writeSlot(aIntentionEntity.is_all_to_operate.get()));
    }
    if (aIntentionEntity.sub_category.isPresent()) {
      lIntentWriter.set("sub_category",IntentUtils.writeSlot(aIntentionEntity.sub_category.get()));
    }
    if (aIntentionEntity.service_entity.isPresent()) {
      lIntentWriter.set("service_entity",IntentUtils.writeSlot(aIntentionEntity.service_entity.get()));
    }
    if (aIntentionEntity.description.isPresent()) {
      lIntentWriter.set("description",IntentUtils.writeSlot(aIntentionEntity.description.get()));
    }
    if (aIntentionEntity.timing.isPresent()) {
      lIntentWriter.set("timing",IntentUtils.writeSlot(aIntentionEntity.timing.get()));
    }
    return lIntentWriter;
  }

  /**
   * Returns the field directly, so the base sees null for an instance built with the no-argument
   * constructor until an entity type is set.
   */
  @Override
  protected T entity() {
    return entity_type;
  }
}
