/*
 * Maps a menstrual period intent with four optional slots: period_type, duration, datetime and
 * circle. Each field starts as Optional.empty(). read sets a field only when its key is present,
 * and write emits a key only when its Optional holds a value, so absent keys stay absent through a
 * round trip instead of being written as null. No entity type is stored; entity() builds a new
 * general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

 public class MenstrualPeriod<T extends EntityType> extends IntentionEntity<T, general> {

   public static MenstrualPeriod read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    final MenstrualPeriod<EntityType> intentionEntity = new MenstrualPeriod<>();

    // has() keeps an absent key from touching the field, but a key present with a JSON null value
    // still passes has() and reaches readSlot.
    if (reader.has("period_type")) {
      intentionEntity.setPeriodType(IntentUtils.readSlot(reader.get("period_type"), String.class));
    }

    if (reader.has("duration")) {
      // The class argument tells readSlot which value type to build: Miai.Duration here,
      // Miai.Datetime for datetime and Double for circle.
      intentionEntity.setDuration(IntentUtils.readSlot(reader.get("duration"), Miai.Duration.class));
    }

    if (reader.has("datetime")) {
      intentionEntity.setDatetime(IntentUtils.readSlot(reader.get("datetime"), Miai.Datetime.class));
    }

    if (reader.has("circle")) {
      intentionEntity.setCircle(IntentUtils.readSlot(reader.get("circle"), Double.class));
    }
    return intentionEntity;
  }

   public static JsonNode write(final MenstrualPeriod intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
    // The raw Slot cast is needed because the parameter is a raw MenstrualPeriod, so get() returns
    // Object.
    if (intentionEntity.period_type.isPresent()) {
      writer.set("period_type", IntentUtils.writeSlot((Slot) intentionEntity.period_type.get()));
    }
    if (intentionEntity.duration.isPresent()) {
      writer.set("duration", IntentUtils.writeSlot((Slot) intentionEntity.duration.get()));
    }
    if (intentionEntity.datetime.isPresent()) {
      writer.set("datetime", IntentUtils.writeSlot((Slot) intentionEntity.datetime.get()));
    }
    if (intentionEntity.circle.isPresent()) {
      writer.set("circle", IntentUtils.writeSlot((Slot) intentionEntity.circle.get()));
    }
    return writer;
  }

  @Override
  protected T entity() {
    return (T)new general();
  }

  /**
   * The setters wrap with ofNullable, so these fields never become null and write's isPresent
   * checks are enough.
   */
  private Optional<Slot<String>> period_type = Optional.empty();

  private Optional<Slot<Miai.Duration>> duration = Optional.empty();

  private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

  private Optional<Slot<Double>> circle = Optional.empty();

  public Optional<Slot<Double>> getCircle() {
    return circle;
  }

  public Optional<Slot<Miai.Datetime>> getDatetime() {
    return datetime;
  }

  public Optional<Slot<Miai.Duration>> getDuration() {
    return duration;
  }

  public Optional<Slot<String>> getPeriodType() {
    return period_type;
  }

  /**
   * Passing null clears the slot: setCircle(null) makes getCircle() empty, and write then omits
   * "circle".
   */
  public MenstrualPeriod setCircle(Slot<Double> circle) {
    this.circle = Optional.ofNullable(circle);
    return this;
  }

  public MenstrualPeriod setDatetime(Slot<Miai.Datetime> datetime) {
    this.datetime = Optional.ofNullable(datetime);
    return this;
  }

  public MenstrualPeriod setDuration(Slot<Miai.Duration> duration) {
    this.duration = Optional.ofNullable(duration);
    return this;
  }

  public MenstrualPeriod setPeriodType(Slot<String> period_type) {
    this.period_type = Optional.ofNullable(period_type);
    return this;
  }
 }
