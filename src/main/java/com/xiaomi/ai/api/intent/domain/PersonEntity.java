/*
 * Maps a person entity between a JSON object and typed slots. read first resolves the entity-type
 * marker through readEntityType and builds the object around it. It then fills the required name
 * and more slots, plus whichever of the optional lexicon, individual, info_box, modifiers and
 * semantic_info slots the node contains. write reverses this, adding the slots onto the node
 * produced for the entity type in the order read consumes them. The nested EntityType classes are
 * stateless markers that can fill T.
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class PersonEntity<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private Slot<Miai.Artist> name;

  @Required
  private Slot<Integer> more;

  /**
   * entity() returns this field, so the kind of this entity depends on which marker is stored
   * here.
   */
  @Required
  private T entity_type;

  /**
   * Optional slots start as Optional.empty(), so write leaves their keys out unless read found
   * them or a setter stored a slot.
   */
  private Optional<Slot<Knowledge.Lexicon>> lexicon = Optional.empty();

  private Optional<Slot<Knowledge.Individual>> individual = Optional.empty();

  private Optional<Slot<Knowledge.InfoBox>> info_box = Optional.empty();

  private Optional<Slot<String>> modifiers = Optional.empty();

  private Optional<Slot<Knowledge.SemanticInfo>> semantic_info = Optional.empty();

  public PersonEntity() {
  }

  public PersonEntity(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Fills the entity type and both required slots; the five optional slots stay at their empty
   * defaults.
   */
  public PersonEntity(T entity_type, Slot<Miai.Artist> name, Slot<Integer> more) {
    this.entity_type = entity_type;
    this.name = name;
    this.more = more;
  }

  public static PersonEntity read(JsonNode iReader, Optional<String> qualifier) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The qualifier is passed only to readEntityType, along with the literal "PersonEntity". The
    // type is resolved before any slot so that the constructor can take it.
    EntityType entity_type = IntentUtils.readEntityType(iReader, "PersonEntity", qualifier);
    PersonEntity result = new PersonEntity(entity_type);
    // name and more have no has check: for an absent key JsonNode.get returns null, and that null
    // is what readSlot receives.
    result.setName(IntentUtils.readSlot(iReader.get("name"), Miai.Artist.class));
    // Optional keys are read only when present, leaving the field at its empty default otherwise.
    if (iReader.has("lexicon")) {
      result.setLexicon(IntentUtils.readSlot(iReader.get("lexicon"), Knowledge.Lexicon.class));
    }

    result.setMore(IntentUtils.readSlot(iReader.get("more"), Integer.class));
    if (iReader.has("individual")) {
      result.setIndividual(IntentUtils.readSlot(iReader.get("individual"), Knowledge.Individual.class));
    }

    if (iReader.has("info_box")) {
      result.setInfoBox(IntentUtils.readSlot(iReader.get("info_box"), Knowledge.InfoBox.class));
    }

    if (iReader.has("modifiers")) {
      result.setModifiers(IntentUtils.readSlot(iReader.get("modifiers"), String.class));
    }

    if (iReader.has("semantic_info")) {
      result.setSemanticInfo(IntentUtils.readSlot(iReader.get("semantic_info"), Knowledge.SemanticInfo.class));
    }

    return result;
  }

  public static JsonNode write(PersonEntity intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The slots are set on the node built for entity_type, so both end up in one JSON object. If
    // writeEntityType returned a node that is not an ObjectNode, this cast would throw
    // ClassCastException.
    ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
    result.set("name", IntentUtils.writeSlot(intention.name));
    // ObjectNode keeps insertion order, so keys come out in read's order. For example, with only
    // lexicon set among the optionals, the output holds name, lexicon, more after any entity-type
    // keys.
    if (intention.lexicon.isPresent()) {
      // The raw Slot cast lets writeSlot take the value unwrapped from the Optional.
      result.set("lexicon", IntentUtils.writeSlot((Slot)intention.lexicon.get()));
    }

    result.set("more", IntentUtils.writeSlot(intention.more));
    if (intention.individual.isPresent()) {
      result.set("individual", IntentUtils.writeSlot((Slot)intention.individual.get()));
    }

    if (intention.info_box.isPresent()) {
      result.set("info_box", IntentUtils.writeSlot((Slot)intention.info_box.get()));
    }

    if (intention.modifiers.isPresent()) {
      result.set("modifiers", IntentUtils.writeSlot((Slot)intention.modifiers.get()));
    }

    if (intention.semantic_info.isPresent()) {
      result.set("semantic_info", IntentUtils.writeSlot((Slot)intention.semantic_info.get()));
    }

    return result;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<Knowledge.Individual>> getIndividual() {
    return this.individual;
  }

  public Optional<Slot<Knowledge.InfoBox>> getInfoBox() {
    return this.info_box;
  }

  public Optional<Slot<Knowledge.Lexicon>> getLexicon() {
    return this.lexicon;
  }

  public Optional<Slot<String>> getModifiers() {
    return this.modifiers;
  }

  @Required
  public Slot<Integer> getMore() {
    return this.more;
  }

  @Required
  public Slot<Miai.Artist> getName() {
    return this.name;
  }

  public Optional<Slot<Knowledge.SemanticInfo>> getSemanticInfo() {
    return this.semantic_info;
  }

  @Required
  public PersonEntity setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Like every optional setter, this wraps its argument with Optional.ofNullable before storing
   * it, whereas the required setters store the value as given. Each setter returns this, so calls
   * can be chained.
   */
  public PersonEntity setIndividual(Slot<Knowledge.Individual> individual) {
    this.individual = Optional.ofNullable(individual);
    return this;
  }

  public PersonEntity setInfoBox(Slot<Knowledge.InfoBox> info_box) {
    this.info_box = Optional.ofNullable(info_box);
    return this;
  }

  public PersonEntity setLexicon(Slot<Knowledge.Lexicon> lexicon) {
    this.lexicon = Optional.ofNullable(lexicon);
    return this;
  }

  public PersonEntity setModifiers(Slot<String> modifiers) {
    this.modifiers = Optional.ofNullable(modifiers);
    return this;
  }

  @Required
  public PersonEntity setMore(Slot<Integer> more) {
    this.more = more;
    return this;
  }

  @Required
  public PersonEntity setName(Slot<Miai.Artist> name) {
    this.name = name;
    return this;
  }

  public PersonEntity setSemanticInfo(Slot<Knowledge.SemanticInfo> semantic_info) {
    this.semantic_info = Optional.ofNullable(semantic_info);
    return this;
  }

  /**
   * The EntityType classes nested here hold no state: read ignores iReader and returns a new
   * instance, and write returns a new empty object node, so only the class itself tells the kinds
   * apart.
   */
  public static class weibo implements EntityType {
    public weibo() {
    }

    public static weibo read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      weibo result = new weibo();
      return result;
    }

    public static ObjectNode write(weibo intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Same stateless pattern as weibo.
   */
  public static class specified implements EntityType {
    public specified() {
    }

    public static specified read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      specified result = new specified();
      return result;
    }

    public static ObjectNode write(specified intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Same stateless pattern as weibo.
   */
  public static class hop1 implements EntityType {
    public hop1() {
    }

    public static hop1 read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      hop1 result = new hop1();
      return result;
    }

    public static ObjectNode write(hop1 intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Same stateless pattern as weibo.
   */
  public static class governmentOfficials implements EntityType {
    public governmentOfficials() {
    }

    public static governmentOfficials read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      governmentOfficials result = new governmentOfficials();
      return result;
    }

    public static ObjectNode write(governmentOfficials intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Same stateless pattern as weibo.
   */
  public static class direct implements EntityType {
    public direct() {
    }

    public static direct read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      direct result = new direct();
      return result;
    }

    public static ObjectNode write(direct intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
