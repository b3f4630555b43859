/*
 * Maps a verse-information intent entity to and from Jackson JSON trees. It has a required entity
 * type and a required content string slot, plus five optional string slots. read decodes the
 * entity type first, then content unconditionally, then each optional slot whose key is present.
 * write mirrors that order onto the node produced for the entity type. The nested classes are the
 * entity-type variants: seven carry no fields and serialize as {}, while wordsNotes carries a
 * required name slot.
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

public class VerseInfo<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Required; filled by read through the one-argument constructor and passed to writeEntityType on
   * write.
   */
  @Required
  private T entity_type;

  /**
   * Required, and stored as a bare Slot rather than an Optional, so it is either set or null.
   */
  @Required
  private Slot<String> content;

  /**
   * The optional slots start empty; write emits a key only for those that are present.
   */
  private Optional<Slot<String>> poet = Optional.empty();

  private Optional<Slot<String>> name = Optional.empty();

  private Optional<Slot<String>> dynasty = Optional.empty();

  private Optional<Slot<String>> type = Optional.empty();

  private Optional<Slot<String>> property = Optional.empty();

  public VerseInfo() {
  }

  /**
   * Leaves content null; read fills it right after construction.
   */
  public VerseInfo(T entity_type) {
    this.entity_type = entity_type;
  }

  public VerseInfo(T entity_type, Slot<String> content) {
    this.entity_type = entity_type;
    this.content = content;
  }

  public static VerseInfo read(JsonNode r, Optional<String> domain)
    throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type comes from the same node r, labelled "VerseInfo" with the caller's domain.
    VerseInfo o = new VerseInfo(IntentUtils.readEntityType(r, "VerseInfo", domain));
    // Content is read with no has check, unlike the optional keys that follow.
    o.setContent(IntentUtils.readSlot(r.get("content"), String.class));

    if (r.has("poet")) {
      o.setPoet(IntentUtils.readSlot(r.get("poet"), String.class));

    }
    if (r.has("name")) {
      o.setName(IntentUtils.readSlot(r.get("name"), String.class));

    }
    if (r.has("dynasty")) {
      o.setDynasty(IntentUtils.readSlot(r.get("dynasty"), String.class));

    }
    if (r.has("type")) {
      o.setType(IntentUtils.readSlot(r.get("type"), String.class));

    }
    if (r.has("property")) {
      o.setProperty(IntentUtils.readSlot(r.get("property"), String.class));

    }
    return o;
  }

  public static JsonNode write(VerseInfo i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The remaining keys are added onto the node returned for the entity type, which is cast to
    // ObjectNode.
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(i.entity_type);
    // Content is written unconditionally, so it needs to be set before write is called.
    w.set("content", IntentUtils.writeSlot(i.content));

    if (i.poet.isPresent()) {
      w.set("poet", IntentUtils.writeSlot((Slot) i.poet.get()));

    }
    if (i.name.isPresent()) {
      w.set("name", IntentUtils.writeSlot((Slot) i.name.get()));

    }
    if (i.dynasty.isPresent()) {
      w.set("dynasty", IntentUtils.writeSlot((Slot) i.dynasty.get()));

    }
    if (i.type.isPresent()) {
      w.set("type", IntentUtils.writeSlot((Slot) i.type.get()));

    }
    if (i.property.isPresent()) {
      w.set("property", IntentUtils.writeSlot((Slot) i.property.get()));

    }
    return w;
  }
  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getContent() {
    return content;
  }

  public Optional<Slot<String>> getDynasty() {
    return dynasty;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getName() {
    return name;
  }

  public Optional<Slot<String>> getPoet() {
    return poet;
  }

  public Optional<Slot<String>> getProperty() {
    return property;
  }

  public Optional<Slot<String>> getType() {
    return type;
  }

  @Required
  public VerseInfo setContent(Slot<String> value) {
    // Stored as given, with no Optional wrapping, so null here stays null.
    content = value;
    return this;
  }
  public VerseInfo setDynasty(Slot<String> value) {
    // Optional setters wrap with ofNullable: null empties the field, and its key is then left out
    // on write.
    this.dynasty = Optional.ofNullable(value);
    return this;
  }
  @Required
  public VerseInfo setEntityType(T value) {
    entity_type = value;
    return this;
  }
  public VerseInfo setName(Slot<String> value) {
    this.name = Optional.ofNullable(value);
    return this;
  }
  public VerseInfo setPoet(Slot<String> value) {
    this.poet = Optional.ofNullable(value);
    return this;
  }
  public VerseInfo setProperty(Slot<String> value) {
    this.property = Optional.ofNullable(value);
    return this;
  }
  public VerseInfo setType(Slot<String> value) {
    this.type = Optional.ofNullable(value);
    return this;
  }

  /**
   * Marker entity type with no fields; read ignores r and write returns an empty object node.
   */
  public static class appreciation implements EntityType {

    public static appreciation read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      appreciation o = new appreciation();
      return o;
    }

    public static ObjectNode write(appreciation i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

  /**
   * Nested class names such as dynasty, name and poet live in a separate namespace from the
   * same-named fields of VerseInfo, so the two do not clash.
   */
  public static class dynasty implements EntityType {

    public static dynasty read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      dynasty o = new dynasty();
      return o;
    }

    public static ObjectNode write(dynasty i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

  public static class meaning implements EntityType {

    public static meaning read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      meaning o = new meaning();
      return o;
    }

    public static ObjectNode write(meaning i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

  public static class name implements EntityType {

    public static name read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      name o = new name();
      return o;
    }

    public static ObjectNode write(name i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

  /**
   * Field-less marker like its siblings; its JSON form is always {}.
   */
  public static class next implements EntityType {

    public static next read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      next o = new next();
      return o;
    }

    public static ObjectNode write(next i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

  public static class poet implements EntityType {

    public static poet read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      poet o = new poet();
      return o;
    }

    public static ObjectNode write(poet i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

  /**
   * Also field-less; it reads from anything and writes {}.
   */
  public static class previous implements EntityType {

    public static previous read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      previous o = new previous();
      return o;
    }

    public static ObjectNode write(previous i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      return w;
    }


  }

  /**
   * The only entity-type variant here that carries data: one required string slot under "name".
   */
  public static class wordsNotes implements EntityType {

    @Required
    private Slot<String> name;

    public wordsNotes() {
    }

    public wordsNotes(Slot<String> name) {
      this.name = name;
    }

    public static wordsNotes read(JsonNode r)
      throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      wordsNotes o = new wordsNotes();
      // The "name" key is read without a has check, matching its required status.
      o.setName(IntentUtils.readSlot(r.get("name"), String.class));
      return o;
    }

    public static ObjectNode write(wordsNotes i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      // The slot is written unconditionally, so name should be set before write.
      w.set("name", IntentUtils.writeSlot(i.name));
      return w;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public wordsNotes setName(Slot<String> value) {
      name = value;
      return this;
    }


  }

}
