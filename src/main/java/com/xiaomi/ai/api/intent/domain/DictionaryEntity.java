/*
 * Converts JSON objects to and from a dictionary intention entity. The entity holds one required
 * entity_type value plus six optional string slots. The static read resolves the entity type
 * through IntentUtils.readEntityType under the name "DictionaryEntity", then copies each optional
 * key only when the JSON has it. The static write starts from the node IntentUtils.writeEntityType
 * builds for entity_type and adds each optional slot only when it is present, so an absent key
 * stays absent after a round trip. The nested classes are the entity-type variants: some carry one
 * required name slot, and the rest carry nothing and write an empty object.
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

/**
 * Generic over the variant type T; entity() hands entity_type to IntentionEntity, which is
 * parameterised with general as its second type.
 */
public class DictionaryEntity<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Variant with a single required name slot; frame, tag, relatedWordsGroupSentence and portion
   * below have the same shape.
   */
  public static class radical implements EntityType {
    @Required
    private Slot<String> name;

    public radical() {
    }

    /**
     * Reads "name" with r.get and no presence check, so a missing key reaches readSlot as a Java
     * null; the outer class's optional keys are guarded with has instead.
     */
    public static radical read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      radical v = new radical();
      v.setName(IntentUtils.readSlot(r.get("name"), String.class));
      return v;
    }

    /**
     * Always sets the "name" key from the field, whether or not setName was ever called, so the
     * output shape is fixed at one key.
     */
    public static ObjectNode write(radical v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      w.set("name", IntentUtils.writeSlot(v.name));
      return w;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public radical setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    /**
     * Alternative to the no-arg constructor followed by setName; the no-arg form leaves name null
     * until set.
     */
    public radical(Slot<String> name) {
      this.name = name;
    }
  }

  /**
   * Same one-slot layout as radical; only the class identity differs, which readEntityType and
   * writeEntityType rely on to tell variants apart.
   */
  public static class frame implements EntityType {
    @Required
    private Slot<String> name;

    public frame() {
    }

    public static frame read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      frame v = new frame();
      v.setName(IntentUtils.readSlot(r.get("name"), String.class));
      return v;
    }

    public static ObjectNode write(frame v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      w.set("name", IntentUtils.writeSlot(v.name));
      return w;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public frame setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public frame(Slot<String> name) {
      this.name = name;
    }
  }

  /**
   * Same one-slot layout as radical.
   */
  public static class tag implements EntityType {
    @Required
    private Slot<String> name;

    public tag() {
    }

    public static tag read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      tag v = new tag();
      v.setName(IntentUtils.readSlot(r.get("name"), String.class));
      return v;
    }

    public static ObjectNode write(tag v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      w.set("name", IntentUtils.writeSlot(v.name));
      return w;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public tag setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public tag(Slot<String> name) {
      this.name = name;
    }
  }

  /**
   * Variant with no fields: read ignores its input node entirely, and write returns a fresh empty
   * object node. The classes from chineseIdiom to includeNumber, plus positionX and structure,
   * follow the same pattern.
   */
  public static class idiomCompletion implements EntityType {
    public static idiomCompletion read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      idiomCompletion v = new idiomCompletion();
      return v;
    }

    /**
     * The argument is never used, so passing null here still yields an empty object node.
     */
    public static ObjectNode write(idiomCompletion v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  public static class chineseIdiom implements EntityType {
    public static chineseIdiom read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      chineseIdiom v = new chineseIdiom();
      return v;
    }

    public static ObjectNode write(chineseIdiom v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  public static class includeXInXY implements EntityType {
    public static includeXInXY read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      includeXInXY v = new includeXInXY();
      return v;
    }

    public static ObjectNode write(includeXInXY v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  public static class includeXY implements EntityType {
    public static includeXY read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      includeXY v = new includeXY();
      return v;
    }

    public static ObjectNode write(includeXY v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  public static class includeXnY implements EntityType {
    public static includeXnY read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      includeXnY v = new includeXnY();
      return v;
    }

    public static ObjectNode write(includeXnY v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  public static class includeSynonym implements EntityType {
    public static includeSynonym read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      includeSynonym v = new includeSynonym();
      return v;
    }

    public static ObjectNode write(includeSynonym v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  public static class includeAntonym implements EntityType {
    public static includeAntonym read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      includeAntonym v = new includeAntonym();
      return v;
    }

    public static ObjectNode write(includeAntonym v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  public static class includeNumber implements EntityType {
    public static includeNumber read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      includeNumber v = new includeNumber();
      return v;
    }

    public static ObjectNode write(includeNumber v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  /**
   * Same one-slot layout as radical.
   */
  public static class relatedWordsGroupSentence implements EntityType {
    @Required
    private Slot<String> name;

    public relatedWordsGroupSentence() {
    }

    public static relatedWordsGroupSentence read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      relatedWordsGroupSentence v = new relatedWordsGroupSentence();
      v.setName(IntentUtils.readSlot(r.get("name"), String.class));
      return v;
    }

    public static ObjectNode write(relatedWordsGroupSentence v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      w.set("name", IntentUtils.writeSlot(v.name));
      return w;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public relatedWordsGroupSentence setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public relatedWordsGroupSentence(Slot<String> name) {
      this.name = name;
    }
  }

  /**
   * Same one-slot layout as radical.
   */
  public static class portion implements EntityType {
    @Required
    private Slot<String> name;

    public portion() {
    }

    public static portion read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      portion v = new portion();
      v.setName(IntentUtils.readSlot(r.get("name"), String.class));
      return v;
    }

    public static ObjectNode write(portion v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      w.set("name", IntentUtils.writeSlot(v.name));
      return w;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public portion setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public portion(Slot<String> name) {
      this.name = name;
    }
  }

  /**
   * Fieldless variant; any JSON content under it is dropped on read.
   */
  public static class positionX implements EntityType {
    public static positionX read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      positionX v = new positionX();
      return v;
    }

    public static ObjectNode write(positionX v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  /**
   * Fieldless variant; write always produces {}.
   */
  public static class structure implements EntityType {
    public static structure read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      structure v = new structure();
      return v;
    }

    public static ObjectNode write(structure v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }
  }

  /**
   * Each optional field starts as Optional.empty rather than null, so write can call isPresent
   * without a null check. The setters wrap their argument with ofNullable, so passing null resets
   * a field to empty.
   */
  private Optional<Slot<String>> regex = Optional.empty();

  private Optional<Slot<String>> dictionary_type = Optional.empty();

  private Optional<Slot<String>> query_pinyin = Optional.empty();

  private Optional<Slot<String>> property = Optional.empty();

  private Optional<Slot<String>> entity_transform = Optional.empty();

  private Optional<Slot<String>> prefix = Optional.empty();

  /**
   * Has no default value; the no-arg constructor leaves this null until setEntityType is called.
   */
  @Required
  private T entity_type;

  public DictionaryEntity() {
  }

  /**
   * Builds the entity type first, because the typed constructor needs it; the optional keys are
   * applied afterwards. Example: for input carrying only "regex" and "prefix", those two fields
   * become present and the other four stay empty. A key whose JSON value is an explicit null still
   * passes has, because Jackson returns a NullNode for it, so that node is handed to readSlot.
   */
  public static DictionaryEntity read(JsonNode r, Optional<String> entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    DictionaryEntity dictionaryEntity = new DictionaryEntity(IntentUtils.readEntityType(r, "DictionaryEntity", entityName));
    if (r.has("regex")) {
      dictionaryEntity.setRegex(IntentUtils.readSlot(r.get("regex"), String.class));
    }
    if (r.has("dictionary_type")) {
      dictionaryEntity.setDictionaryType(IntentUtils.readSlot(r.get("dictionary_type"), String.class));
    }
    if (r.has("query_pinyin")) {
      dictionaryEntity.setQueryPinyin(IntentUtils.readSlot(r.get("query_pinyin"), String.class));
    }
    if (r.has("property")) {
      dictionaryEntity.setProperty(IntentUtils.readSlot(r.get("property"), String.class));
    }
    if (r.has("entity_transform")) {
      dictionaryEntity.setEntityTransform(IntentUtils.readSlot(r.get("entity_transform"), String.class));
    }
    if (r.has("prefix")) {
      dictionaryEntity.setPrefix(IntentUtils.readSlot(r.get("prefix"), String.class));
    }
    return dictionaryEntity;
  }

  /**
   * The optional keys are written into the same object node that holds the entity-type fields, not
   * into a nested object. The cast to ObjectNode means writeEntityType must return an object node.
   * Because the parameter is the raw DictionaryEntity type, each Optional.get() returns Object,
   * which is why every value is cast back to Slot before writeSlot.
   */
  public static JsonNode write(DictionaryEntity dictionaryEntity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(dictionaryEntity.entity_type);
    if (dictionaryEntity.regex.isPresent()) {
      w.set("regex", IntentUtils.writeSlot((Slot) dictionaryEntity.regex.get()));
    }
    if (dictionaryEntity.dictionary_type.isPresent()) {
      w.set("dictionary_type", IntentUtils.writeSlot((Slot) dictionaryEntity.dictionary_type.get()));
    }
    if (dictionaryEntity.query_pinyin.isPresent()) {
      w.set("query_pinyin", IntentUtils.writeSlot((Slot) dictionaryEntity.query_pinyin.get()));
    }
    if (dictionaryEntity.property.isPresent()) {
      w.set("property", IntentUtils.writeSlot((Slot) dictionaryEntity.property.get()));
    }
    if (dictionaryEntity.entity_transform.isPresent()) {
      w.set("entity_transform", IntentUtils.writeSlot((Slot) dictionaryEntity.entity_transform.get()));
    }
    if (dictionaryEntity.prefix.isPresent()) {
      w.set("prefix", IntentUtils.writeSlot((Slot) dictionaryEntity.prefix.get()));
    }
    return w;
  }

  /**
   * The base class reaches the variant through this override rather than through the field.
   */
  @Override
  protected T entity() {
    return entity_type;
  }

  /**
   * Never null after construction; it is empty when the JSON lacked the key or the setter received
   * null.
   */
  public Optional<Slot<String>> getDictionaryType() {
    return dictionary_type;
  }

  public Optional<Slot<String>> getEntityTransform() {
    return entity_transform;
  }

  /**
   * May be null only if the no-arg constructor was used and setEntityType was never called.
   */
  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getPrefix() {
    return prefix;
  }

  public Optional<Slot<String>> getProperty() {
    return property;
  }

  public Optional<Slot<String>> getQueryPinyin() {
    return query_pinyin;
  }

  public Optional<Slot<String>> getRegex() {
    return regex;
  }

  /**
   * Wraps the argument with ofNullable; a null argument therefore makes write omit
   * "dictionary_type".
   */
  public DictionaryEntity setDictionaryType(Slot<String> dictionary_type) {
    this.dictionary_type = Optional.ofNullable(dictionary_type);
    return this;
  }

  public DictionaryEntity setEntityTransform(Slot<String> entity_transform) {
    this.entity_transform = Optional.ofNullable(entity_transform);
    return this;
  }

  /**
   * Unlike the optional setters, this stores the value unwrapped, so a null here is passed
   * straight to writeEntityType on write.
   */
  @Required
  public DictionaryEntity setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Same wrapping rule as setDictionaryType: null becomes empty and the "prefix" key is not
   * written.
   */
  public DictionaryEntity setPrefix(Slot<String> prefix) {
    this.prefix = Optional.ofNullable(prefix);
    return this;
  }

  public DictionaryEntity setProperty(Slot<String> property) {
    this.property = Optional.ofNullable(property);
    return this;
  }

  public DictionaryEntity setQueryPinyin(Slot<String> query_pinyin) {
    this.query_pinyin = Optional.ofNullable(query_pinyin);
    return this;
  }

  /**
   * Called from read only when the JSON has "regex"; returns this for chaining.
   */
  public DictionaryEntity setRegex(Slot<String> regex) {
    this.regex = Optional.ofNullable(regex);
    return this;
  }

  /**
   * The constructor read uses; optional fields keep their empty defaults until a setter replaces
   * them.
   */
  public DictionaryEntity(T entity_type) {
    this.entity_type = entity_type;
  }
}
