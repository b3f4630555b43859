/*
 * Maps a medicine intent between JSON and Java objects. read resolves the entity type through
 * IntentUtils.readEntityType under the key "MedicalDrugs" and the optional scene, then fills the
 * name slot. write does the reverse: it starts from the node that IntentUtils.writeEntityType
 * builds for entity_type and adds name to it. The nested classes are entity types with no slots,
 * whose read and write carry no data, so choosing one is itself the information. entity() returns
 * whatever entity_type currently holds.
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

 public class MedicalDrugs<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Marker entity type with no slots. read ignores the reader and write returns a bare writer from
   * IntentUtils.objectMapper.createObjectNode(). Adding a field here needs matching read and write code. intro,
   * indication, dosage, contraindication and adverseReactions below follow the same pattern.
   */
  public static class precaution implements EntityType {
     public static precaution read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new precaution();
    }

     public static ObjectNode write(final precaution value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  public static class intro implements EntityType {
     public static intro read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new intro();
    }

     public static ObjectNode write(final intro value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  public static class indication implements EntityType {
     public static indication read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new indication();
    }

     public static ObjectNode write(final indication value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  public static class dosage implements EntityType {
     public static dosage read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new dosage();
    }

     public static ObjectNode write(final dosage value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  public static class contraindication implements EntityType {
     public static contraindication read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new contraindication();
    }

     public static ObjectNode write(final contraindication value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  public static class adverseReactions implements EntityType {
     public static adverseReactions read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new adverseReactions();
    }

     public static ObjectNode write(final adverseReactions value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

   /**
    * The entity is built with its resolved type before name is filled in. name is read without a
    * has() check, so a missing "name" key passes null from reader.get into IntentUtils.readSlot,
    * and the outcome is left to readSlot.
    */
   public static MedicalDrugs read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    // scene is passed only to readEntityType; nothing else in read uses it.
    final MedicalDrugs intentionEntity = new MedicalDrugs<>(IntentUtils.readEntityType(reader, "MedicalDrugs", scene));
    intentionEntity.setName(IntentUtils.readSlot(reader.get("name"), String.class));
    return intentionEntity;
  }

   public static JsonNode write(final MedicalDrugs intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast assumes writeEntityType returns an ObjectNode for this entity type; any other
    // JsonNode kind makes the cast throw ClassCastException.
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(intentionEntity.entity_type);
    // ObjectNode.set replaces any "name" field already in the node built from entity_type, so the
    // slot value wins if the two clash.
    writer.set("name", IntentUtils.writeSlot(intentionEntity.name));
    return writer;
  }

  @Override
  protected T entity() {
    // Returns entity_type unchanged, which is null for an instance made by the no-arg constructor
    // and never given a type.
    return this.entity_type;
  }

  /**
   * Set only through a constructor or setEntityType; write hands it to IntentUtils.writeEntityType
   * with no null check.
   */
  @Required
  private T entity_type;

  @Required
  private Slot<String> name;

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Slot<String> getName() {
    return name;
  }

  /**
   * Setters return this for chaining, e.g. new MedicalDrugs<>().setEntityType(t).setName(s), but
   * the return type is the raw MedicalDrugs.
   */
  @Required
  public MedicalDrugs setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public MedicalDrugs setName(Slot<String> name) {
    this.name = name;
    return this;
  }

  /**
   * Leaves both entity_type and name null until the setters are called.
   */
  public MedicalDrugs() {
  }

  public MedicalDrugs(T entity_type) {
    this.entity_type = entity_type;
  }

  public MedicalDrugs(T entity_type, Slot<String> name) {
    this.entity_type = entity_type;
    this.name = name;
  }
 }
