/*
 * Models the DiseaseSymptom intent entity: a required entity type T plus two optional String
 * slots, disease_name and symptom_name. Ten nested entity types (symptom, multiplePopulation,
 * infectivity and the rest) carry no fields. Each of their read methods ignores its JSON and
 * returns a new instance, and each write returns an empty ObjectNode. The static read first
 * resolves the entity type through IntentUtils.readEntityType with the name "DiseaseSymptom", then
 * copies each optional slot only when its key is present. The static write starts from the entity
 * type's JSON and adds a key only for a present slot, so a key absent on input stays absent on
 * output.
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

public class DiseaseSymptom<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Parser for entity symptom.
   */
  public static class symptom implements EntityType {
    public symptom() {
    }

    /**
     * The reader is never consulted, so any JSON, even one with extra keys, yields the same empty
     * symptom. Nothing in this body can raise the declared checked exceptions.
     */
    public static symptom read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      symptom instance = new symptom();
      return instance;
    }

    /**
     * Returns an empty ObjectNode because there are no fields to emit.
     */
    public static ObjectNode write(symptom instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Like symptom, this is a field-less type: read discards the reader and write emits an empty
   * object.
   */
  public static class multiplePopulation implements EntityType {
    public multiplePopulation() {
    }

    public static multiplePopulation read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      multiplePopulation instance = new multiplePopulation();
      return instance;
    }

    public static ObjectNode write(multiplePopulation instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity infectivity.
   */
  public static class infectivity implements EntityType {
    public infectivity() {
    }

    public static infectivity read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      infectivity instance = new infectivity();
      return instance;
    }

    public static ObjectNode write(infectivity instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity transmission.
   */
  public static class transmission implements EntityType {
    public transmission() {
    }

    public static transmission read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      transmission instance = new transmission();
      return instance;
    }

    public static ObjectNode write(transmission instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity pathogen.
   */
  public static class pathogen implements EntityType {
    public pathogen() {
    }

    public static pathogen read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      pathogen instance = new pathogen();
      return instance;
    }

    public static ObjectNode write(pathogen instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity department.
   */
  public static class department implements EntityType {
    public department() {
    }

    public static department read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      department instance = new department();
      return instance;
    }

    public static ObjectNode write(department instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity diagnose.
   */
  public static class diagnose implements EntityType {
    public diagnose() {
    }

    public static diagnose read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      diagnose instance = new diagnose();
      return instance;
    }

    public static ObjectNode write(diagnose instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity prevention.
   */
  public static class prevention implements EntityType {
    public prevention() {
    }

    public static prevention read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      prevention instance = new prevention();
      return instance;
    }

    public static ObjectNode write(prevention instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }


  /**
   * Parser for entity treatment.
   */
  public static class treatment implements EntityType {
    public treatment() {
    }

    public static treatment read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      treatment instance = new treatment();
      return instance;
    }

    public static ObjectNode write(treatment instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Parser for entity inspection.
   */
  public static class inspection implements EntityType {
    public inspection() {
    }

    public static inspection read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      inspection instance = new inspection();
      return instance;
    }

    public static ObjectNode write(inspection instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Starts empty, so write leaves out disease_name unless read found the key or setDiseaseName was
   * called.
   */
  private Optional<Slot<String>> disease_name = Optional.empty();

  /**
   * Required entity type, resolved by read before any optional slot is set.
   */
  @Required
  private T entity_type;

  private Optional<Slot<String>> symptom_name = Optional.empty();

  /**
   * Leaves entity_type null and both optional slots empty.
   */
  public DiseaseSymptom() {

  }


  /**
   * Order matters here: the instance is built around the entity type first, and the optional slots
   * are then set on it. The has() checks keep a missing key from reaching readSlot, so the slot
   * simply stays empty. For example, JSON carrying only symptom_name leaves getDiseaseName empty
   * and getSymptomName present.
   */
  public static DiseaseSymptom read(JsonNode reader, Optional<String> domainType)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    DiseaseSymptom instance = new DiseaseSymptom<>(IntentUtils.readEntityType(reader, "DiseaseSymptom", domainType));
    if (reader.has("disease_name")) {
      instance.setDiseaseName(IntentUtils.readSlot(reader.get("disease_name"), String.class));
    }
    if (reader.has("symptom_name")) {
      instance.setSymptomName(IntentUtils.readSlot(reader.get("symptom_name"), String.class));
    }
    return instance;
  }

  public static JsonNode write(DiseaseSymptom instance)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Casting to ObjectNode lets the optional keys be added onto the entity type's own JSON rather
    // than onto a new node.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
    if (instance.disease_name.isPresent()) {
      // instance has the raw DiseaseSymptom type, so disease_name.get() is seen as Object and must
      // be cast to Slot before writeSlot. The same holds for symptom_name below.
      writer.put("disease_name", IntentUtils.writeSlot((Slot) instance.disease_name.get()));
    }
    if (instance.symptom_name.isPresent()) {
      writer.put("symptom_name", IntentUtils.writeSlot((Slot) instance.symptom_name.get()));
    }
    return writer;
  }

  public Optional<Slot<String>> getDiseaseName() {
    return this.disease_name;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getSymptomName() {
    return this.symptom_name;
  }

  /**
   * Gives IntentionEntity the same entity_type reference that getEntityType returns.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  /**
   * Wraps the slot with Optional.ofNullable so the field stays an Optional, which write then tests
   * with isPresent.
   */
  public DiseaseSymptom setDiseaseName(Slot<String> disease_name) {
    this.disease_name = Optional.ofNullable(disease_name);
    return this;
  }

  @Required
  public DiseaseSymptom setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Same wrapping as setDiseaseName; write emits symptom_name only when the resulting Optional is
   * present.
   */
  public DiseaseSymptom setSymptomName(Slot<String> symptom_name) {
    this.symptom_name = Optional.ofNullable(symptom_name);
    return this;
  }

  /**
   * Used by read: entity_type is set at construction and both optional slots start empty.
   */
  public DiseaseSymptom(T entity_type) {
    this.entity_type = entity_type;
  }
}
