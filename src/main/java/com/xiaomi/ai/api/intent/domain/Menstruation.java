/*
 * Maps a menstruation intent that combines an entity type with two optional food slots. read first
 * resolves the type through IntentUtils.readEntityType under "Menstruation", then sets food_name
 * and food_type only when their keys exist. write starts from the node IntentUtils.writeEntityType
 * builds for entity_type and adds each food key only when its Optional is present. prevention is
 * an entity type with no slots, so it reads and writes no data.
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
 * @Description 经期
 */
 public class Menstruation<T extends EntityType> extends IntentionEntity<T, general> {
  public static class prevention implements EntityType {
     /**
      * Ignores reader, so every JSON body under this type yields the same empty instance; write
      * returns a new empty object node.
      */
     public static prevention read(final JsonNode reader) throws JsonProcessingException,
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new prevention();
    }

     public static ObjectNode write(final prevention value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

   public static Menstruation read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    // The entity type is fixed through the raw constructor before the optional slots are read;
    // scene is used only here.
    final Menstruation intentionEntity = new Menstruation<>(IntentUtils.readEntityType(reader, "Menstruation", scene));
    if (reader.has("food_name")) {
      intentionEntity.setFoodName(IntentUtils.readSlot(reader.get("food_name"), String.class));
    }

    if (reader.has("food_type")) {
      intentionEntity.setFoodType(IntentUtils.readSlot(reader.get("food_type"), String.class));
    }
    return intentionEntity;
  }

   public static JsonNode write(final Menstruation intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(intentionEntity.entity_type);
    if (intentionEntity.food_name.isPresent()) {
      // Raw Slot cast needed because the raw Menstruation parameter makes get() return Object. set
      // replaces a key of the same name already in the entity type node.
      writer.set("food_name", IntentUtils.writeSlot((Slot) intentionEntity.food_name.get()));
    }
    if (intentionEntity.food_type.isPresent()) {
      writer.set("food_type", IntentUtils.writeSlot((Slot) intentionEntity.food_type.get()));
    }
    return writer;
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  private T entity_type;

  /**
   * Empty by default. The setters wrap with ofNullable, so these fields never become null and
   * write needs only isPresent.
   */
  private Optional<Slot<String>> food_name = Optional.empty();

  private Optional<Slot<String>> food_type = Optional.empty();

  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getFoodName() {
    return food_name;
  }

  public Optional<Slot<String>> getFoodType() {
    return food_type;
  }

  @Required
  public Menstruation setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * A null argument clears the slot, and write then omits "food_name".
   */
  public Menstruation setFoodName(Slot<String> food_name) {
    this.food_name = Optional.ofNullable(food_name);
    return this;
  }

  public Menstruation setFoodType(Slot<String> food_type) {
    this.food_type = Optional.ofNullable(food_type);
    return this;
  }

  /**
   * Leaves entity_type null; write passes it unchecked to writeEntityType.
   */
  public Menstruation() {
  }

  public Menstruation(T entity_type) {
    this.entity_type = entity_type;
  }
 }
