/*
 * Models a tourism-guide intention as an entity type plus a required name slot and three optional
 * slots (location, guideline tag, tour concept), and converts it to and from Jackson JSON trees.
 * read builds the instance around the entity type first and then fills slots from JSON keys that
 * match the field names. write starts from the node produced for the entity type and adds the slot
 * keys onto it. Optional slots start empty, are set on read only when their key exists, and are
 * written only when present, so absent keys stay absent across a round trip. TourConcept is a
 * name-and-values pair used as a slot value; season, food and duration are entity types with no
 * fields.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * T is the entity type that entity() returns; read always builds a TourismGuide<EntityType> and
 * leaves the concrete type to IntentUtils.readEntityType.
 */
public class TourismGuide<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;


  @Required
  private Slot<String> name;

  /**
   * Starts empty, so an instance made by any constructor has no location until setLocation is
   * called, and write skips the key.
   */
  private Optional<Slot<String>> location = Optional.empty();


  private Optional<Slot<String>> guideline_tag = Optional.empty();


  /**
   * The slot value is the nested TourConcept, which read requests by passing TourConcept.class to
   * readSlot.
   */
  private Optional<Slot<TourismGuide.TourConcept>> tour_concept = Optional.empty();

  /**
   * 默认构造函数
   */
  public TourismGuide() {
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public TourismGuide setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public TourismGuide(T entity_type) {
    this.entity_type = entity_type;
  }

  @Required
  public Slot<String> getName() {
    return name;
  }

  @Required
  public TourismGuide setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  public TourismGuide(T entity_type, Slot<String> name) {
    this.entity_type = entity_type;
    this.name = name;
  }

  public Optional<Slot<String>> getLocation() {
    return location;
  }

  /**
   * Wraps the slot with ofNullable and returns the raw TourismGuide type, so chained calls drop
   * the type argument T.
   */
  public TourismGuide setLocation(Slot<String> value) {
    this.location = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<String>> getGuidelineTag() {
    return guideline_tag;
  }

  public TourismGuide setGuidelineTag(Slot<String> value) {
    this.guideline_tag = Optional.ofNullable(value);
    return this;
  }

  public Optional<Slot<TourismGuide.TourConcept>> getTourConcept() {
    return tour_concept;
  }

  public TourismGuide setTourConcept(Slot<TourismGuide.TourConcept> value) {
    this.tour_concept = Optional.ofNullable(value);
    return this;
  }

  /**
   * Gives IntentionEntity the stored entity type; it stays null until a constructor or
   * setEntityType supplies it.
   */
  @Override
  protected T entity() {
    return entity_type;
  }

  public static TourismGuide read(JsonNode reader, Optional<String> extension) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type is resolved first, from the whole node together with the "TourismGuide" name
    // and the caller's extension, before any slot is read.
    TourismGuide<EntityType> intention = new TourismGuide<EntityType>(IntentUtils.readEntityType(reader, "TourismGuide", extension));

    // name has no has() check, unlike the optional slots below, so a missing key passes the null
    // returned by JsonNode.get straight to readSlot.
    intention.setName(IntentUtils.readSlot(reader.get("name"), String.class));

    if (reader.has("location")) {
      intention.setLocation(IntentUtils.readSlot(reader.get("location"), String.class));
    }

    if (reader.has("guideline_tag")) {
      intention.setGuidelineTag(IntentUtils.readSlot(reader.get("guideline_tag"), String.class));
    }

    if (reader.has("tour_concept")) {
      intention.setTourConcept(IntentUtils.readSlot(reader.get("tour_concept"), TourConcept.class));
    }

    return intention;
  }

  public static JsonNode write(TourismGuide intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The entity type's own JSON is the base object and slot keys are added to it; ObjectNode.set
    // replaces a key of the same name, and the cast throws ClassCastException if writeEntityType
    // returns a non-object node.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);

    writer.set("name", IntentUtils.writeSlot(intention.name));

    if (intention.location.isPresent()) {
      // intention is a raw TourismGuide, so its Optional fields lose their type arguments and
      // get() returns Object; the Slot cast gives writeSlot the type it takes. name needs no cast
      // because its field erases straight to Slot.
      writer.set("location", IntentUtils.writeSlot((Slot) intention.location.get()));
    }

    if (intention.guideline_tag.isPresent()) {
      writer.set("guideline_tag", IntentUtils.writeSlot((Slot) intention.guideline_tag.get()));
    }

    if (intention.tour_concept.isPresent()) {
      writer.set("tour_concept", IntentUtils.writeSlot((Slot) intention.tour_concept.get()));
    }

    return writer;
  }

  /**
   * Slot value that holds a concept name and the list of its values; both setters return this for
   * chaining.
   */
  public static class TourConcept implements DomainType {
    @Required
    private String name;

    @Required
    private List<String> values;

    public TourConcept() {
    }

    
    @Required
    public String getName() {
      return name;
    }

    @Required
    public List<String> getValues() {
      return values;
    }

    
    @Required
    public TourConcept setName(String name) {
      this.name = name;
      return this;
    }

    @Required
    public TourConcept setValues(List<String> values) {
      // Keeps the caller's list reference rather than a copy, so later changes to that list show
      // up in this object.
      this.values = values;
      return this;
    }

    public TourConcept(String name, List<String> values) {
      this.name = name;
      this.values = values;
    }
  }

  /**
   * Entity type with no fields: read ignores the node's contents and write returns a new empty
   * object node. food and duration below follow the same pattern.
   */
  public static class season implements EntityType {

    public static TourismGuide.season read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TourismGuide.season entityType = new TourismGuide.season();


      return entityType;
    }

    public static ObjectNode write(TourismGuide.season entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class food implements EntityType {

    public static TourismGuide.food read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TourismGuide.food entityType = new TourismGuide.food();


      return entityType;
    }

    public static ObjectNode write(TourismGuide.food entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }

  public static class duration implements EntityType {

    public static TourismGuide.duration read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      TourismGuide.duration entityType = new TourismGuide.duration();


      return entityType;
    }

    public static ObjectNode write(TourismGuide.duration entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();


      return writer;
    }
  }
}
