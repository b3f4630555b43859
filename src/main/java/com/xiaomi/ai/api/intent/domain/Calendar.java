/*
 * Converts a calendar intent entity to and from Jackson JSON trees. The entity holds a required
 * entity-type value and calendar-type slot, plus thirteen optional slots for start and end times,
 * their time kinds, festival flags, timezone and other values. read takes the entity type first,
 * then the type slot, then each optional slot whose key is present; write goes the other way,
 * starting from the entity type's object node and adding type and every present optional slot
 * under the same keys. An absent slot is held as Optional.empty, which the setters also produce
 * for null, so it is neither read nor written. The two enums convert between constants and JSON
 * names, and the nested classes are entity-type variants, all of them empty except birthday and
 * shujiu.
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
 * T is the entity-type variant kept in entity_type and handed to the base class through entity();
 * each nested class below implements EntityType and so can serve as T.
 */
public class Calendar<T extends EntityType> extends IntentionEntity<T, general> {

  /*
   * 时刻类型
   */
  public enum TimeType {
    /**
     * Date is first on purpose: find falls back to values()[0] for unknown names, and Jackson's
     * default-value annotation points here too, so both fallbacks agree; reordering the constants
     * would split them.
     */
    @JsonEnumDefaultValue Date(1, "date"),
    Duration(2, "duration"),
    /**
     * The JSON name is mixed case, unlike the others, and find compares with equals, so
     * "lunardate" matches nothing and comes back as Date.
     */
    LunarDate(3, "LunarDate"),
    ;

    /**
     * Numeric code exposed only through getId; read, write and find match on name alone.
     */
    private int id;
    private String name;

    TimeType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Paired with write: since the three names are distinct, read(write(v)) returns v for every
     * constant.
     */
    public static TimeType read(String name) {
      return TimeType.find(name);
    }

    /**
     * Returns the JSON name; a null argument throws NullPointerException when getName is called on
     * it.
     */
    public static String write(TimeType obj) {
      return obj.getName();
    }

    /**
     * Linear, case-sensitive scan of the constants by name. For example, find("duration") returns
     * Duration, while find("Duration") and find(null) match nothing (v.name.equals(null) is false)
     * and fall through to the default.
     */
    public static TimeType find(String name) {
      TimeType[] values = TimeType.values();
      for (TimeType v : values) {
        if (v.name.equals(name)) {
          return v;
        }
      }

      // The enum has three constants, so the length test always passes and the result for an
      // unmatched name is Date, never null.
      return values.length > 0 ? values[0] : null;
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /*
   * 历法类型
   */
  public enum CalendarType {
    /**
     * Lunar must stay first for the same reason as TimeType.Date: find's fallback and Jackson's
     * default value both land on it.
     */
    @JsonEnumDefaultValue Lunar(1, "lunar"),
    Solar(2, "solar"),
    Factoid_lunar(3, "factoid_lunar"),
    ;

    private int id;
    private String name;

    CalendarType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    public static CalendarType read(String name) {
      return CalendarType.find(name);
    }

    public static String write(CalendarType obj) {
      return obj.getName();
    }

    /**
     * Same case-sensitive scan as TimeType.find: find("solar") returns Solar, while find("Solar")
     * falls back to Lunar.
     */
    public static CalendarType find(String name) {
      CalendarType[] values = CalendarType.values();
      for (CalendarType v : values) {
        if (v.name.equals(name)) {
          return v;
        }
      }

      // Three constants exist, so an unmatched or null name yields Lunar, never null.
      return values.length > 0 ? values[0] : null;
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * Each optional slot starts empty and is reassigned only through its setter's
   * Optional.ofNullable, so none of these fields is ever null; write skips every empty one.
   */
  private Optional<Slot<Miai.Datetime>> start_time = Optional.empty();

  private Optional<Slot<TimeType>> start_time_type = Optional.empty();

  private Optional<Slot<Boolean>> is_start_time_festival = Optional.empty();

  private Optional<Slot<Miai.Datetime>> end_time = Optional.empty();

  private Optional<Slot<TimeType>> end_time_type = Optional.empty();

  private Optional<Slot<Boolean>> is_end_time_festival = Optional.empty();

  private Optional<Slot<Miai.Timezone>> timezone = Optional.empty();

  private Optional<Slot<String>> target = Optional.empty();

  private Optional<Slot<Integer>> day_index = Optional.empty();

  private Optional<Slot<String>> season = Optional.empty();

  private Optional<Slot<String>> festival_tag = Optional.empty();

  private Optional<Slot<String>> unit = Optional.empty();

  private Optional<Slot<Boolean>> remains = Optional.empty();

  /**
   * Required and held directly rather than in an Optional; the no-argument constructor leaves it
   * null until setEntityType is called.
   */
  @Required
  private T entity_type;

  /**
   * Required and held directly; the single-argument constructor leaves it null, and read fills it
   * immediately after construction through setType.
   */
  @Required
  private Slot<CalendarType> type;

  /**
   * Leaves both required fields null; write uses entity_type and type without checks, so both must
   * be set before an instance is written.
   */
  public Calendar() {}

  public Calendar(T entity_type, Slot<CalendarType> type) {
    this.entity_type = entity_type;
    this.type = type;
  }

  /**
   * The constructor read uses, since the entity type is known before any slot is parsed.
   */
  public Calendar(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Builds an instance from a JSON object node. The entity type comes first because the
   * constructor needs it; then type, then each optional key in turn. Any exception from the
   * reflective or JSON helpers propagates unchanged, and no partly built entity is returned.
   */
  public static Calendar read(JsonNode reader, Optional<String> optionalId)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    EntityType entityType = IntentUtils.readEntityType(reader, "Calendar", optionalId);
    // Raw Calendar, because readEntityType is typed to return EntityType rather than a specific T.
    Calendar entity = new Calendar(entityType);
    // Read without a has check because type is required; if the key is missing, Jackson's get
    // returns null and that null is what readSlot receives.
    entity.setType(IntentUtils.readSlot(reader.get("type"), CalendarType.class));
    // Optional keys are guarded with has, so a missing key leaves the slot empty; has is also true
    // for a key whose JSON value is null, in which case readSlot receives a null node.
    if (reader.has("start_time")) {
      // The setter wraps the result in ofNullable, so a null returned by readSlot leaves
      // start_time empty instead of storing null.
      entity.setStartTime(
          IntentUtils.readSlot(reader.get("start_time"), Miai.Datetime.class));
    }
    if (reader.has("start_time_type")) {
      entity.setStartTimeType(
          IntentUtils.readSlot(reader.get("start_time_type"), TimeType.class));
    }
    if (reader.has("is_start_time_festival")) {
      entity.setIsStartTimeFestival(
          IntentUtils.readSlot(reader.get("is_start_time_festival"), Boolean.class));
    }
    if (reader.has("end_time")) {
      entity.setEndTime(
          IntentUtils.readSlot(reader.get("end_time"), Miai.Datetime.class));
    }
    if (reader.has("end_time_type")) {
      entity.setEndTimeType(
          IntentUtils.readSlot(reader.get("end_time_type"), TimeType.class));
    }
    if (reader.has("is_end_time_festival")) {
      entity.setIsEndTimeFestival(
          IntentUtils.readSlot(reader.get("is_end_time_festival"), Boolean.class));
    }
    if (reader.has("timezone")) {
      entity.setTimezone(
          IntentUtils.readSlot(reader.get("timezone"), Miai.Timezone.class));
    }
    if (reader.has("target")) {
      entity.setTarget(
          IntentUtils.readSlot(reader.get("target"), String.class));
    }
    // day_index is read as an Integer slot, unlike the string-valued target, season, festival_tag
    // and unit slots around it.
    if (reader.has("day_index")) {
      entity.setDayIndex(
          IntentUtils.readSlot(reader.get("day_index"), Integer.class));
    }
    if (reader.has("season")) {
      entity.setSeason(
          IntentUtils.readSlot(reader.get("season"), String.class));
    }
    if (reader.has("festival_tag")) {
      entity.setFestivalTag(
          IntentUtils.readSlot(reader.get("festival_tag"), String.class));
    }
    if (reader.has("unit")) {
      entity.setUnit(
          IntentUtils.readSlot(reader.get("unit"), String.class));
    }
    if (reader.has("remains")) {
      entity.setRemains(
          IntentUtils.readSlot(reader.get("remains"), Boolean.class));
    }
    // Every key in this method matches the key used for the same field in write, so present slots
    // survive a write-then-read cycle.
    return entity;
  }

  /**
   * Serializes an entity into one object node. Entity-type keys and slot keys share that node, and
   * the optional slots are added in the same order read checks them.
   */
  public static JsonNode write(Calendar entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The result is returned as an JsonNode. The compiler allows that only because
    // ObjectNode is a subtype of JsonNode.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
    // Written unconditionally since type is required; a null type is passed to writeSlot as is.
    writer.set("type", IntentUtils.writeSlot(entity.type));

    // The parameter is a raw Calendar, so the fields' slot types are erased; these casts restore
    // them for writeSlot. They are unchecked and perform no test at run time.
    if (entity.start_time.isPresent()) {
      // ObjectNode.set replaces an existing entry, so a slot key that also appeared in the entity
      // type's node would overwrite it; keys keep the order of these set calls.
      writer.set(
          "start_time",
          IntentUtils.writeSlot(
              (Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>) entity.start_time.get()));
    }

    if (entity.start_time_type.isPresent()) {
      writer.set(
          "start_time_type",
          IntentUtils.writeSlot((Slot<TimeType>) entity.start_time_type.get()));
    }

    if (entity.is_start_time_festival.isPresent()) {
      writer.set(
          "is_start_time_festival",
          IntentUtils.writeSlot((Slot<java.lang.Boolean>) entity.is_start_time_festival.get()));
    }

    if (entity.end_time.isPresent()) {
      writer.set(
          "end_time",
          IntentUtils.writeSlot(
              (Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime>) entity.end_time.get()));
    }

    if (entity.end_time_type.isPresent()) {
      writer.set(
          "end_time_type",
          IntentUtils.writeSlot((Slot<TimeType>) entity.end_time_type.get()));
    }

    if (entity.is_end_time_festival.isPresent()) {
      writer.set(
          "is_end_time_festival",
          IntentUtils.writeSlot((Slot<java.lang.Boolean>) entity.is_end_time_festival.get()));
    }

    // The timezone slot carries a Miai.Timezone value rather than a Datetime, matching the class
    // read passes for this key.
    if (entity.timezone.isPresent()) {
      writer.set(
          "timezone",
          IntentUtils.writeSlot(
              (Slot<com.xiaomi.ai.api.intent.slots.Miai.Timezone>) entity.timezone.get()));
    }

    if (entity.target.isPresent()) {
      writer.set(
          "target",
          IntentUtils.writeSlot((Slot<java.lang.String>) entity.target.get()));
    }

    if (entity.day_index.isPresent()) {
      writer.set(
          "day_index",
          IntentUtils.writeSlot((Slot<java.lang.Integer>) entity.day_index.get()));
    }

    if (entity.season.isPresent()) {
      writer.set(
          "season",
          IntentUtils.writeSlot((Slot<java.lang.String>) entity.season.get()));
    }

    if (entity.festival_tag.isPresent()) {
      writer.set(
          "festival_tag",
          IntentUtils.writeSlot((Slot<java.lang.String>) entity.festival_tag.get()));
    }

    if (entity.unit.isPresent()) {
      writer.set(
          "unit",
          IntentUtils.writeSlot((Slot<java.lang.String>) entity.unit.get()));
    }

    if (entity.remains.isPresent()) {
      writer.set(
          "remains",
          IntentUtils.writeSlot((Slot<java.lang.Boolean>) entity.remains.get()));
    }
    // An ObjectNode returned under the wider JsonNode type; callers needing set must cast back.
    return writer;
  }

  /**
   * Gives the base class its entity-type value; may be null on an instance built with the
   * no-argument constructor and never given one.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  /**
   * Each Optional getter returns the held Optional itself, which is empty when the slot is absent
   * and, given the field rules above, never null.
   */
  public Optional<Slot<Integer>> getDayIndex() {
    return this.day_index;
  }

  public Optional<Slot<Miai.Datetime>> getEndTime() {
    return this.end_time;
  }

  public Optional<Slot<TimeType>> getEndTimeType() {
    return this.end_time_type;
  }

  /**
   * Unlike the Optional getters, this may return null if no entity type was ever set.
   */
  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getFestivalTag() {
    return this.festival_tag;
  }

  public Optional<Slot<Boolean>> getIsEndTimeFestival() {
    return this.is_end_time_festival;
  }

  public Optional<Slot<Boolean>> getIsStartTimeFestival() {
    return this.is_start_time_festival;
  }

  public Optional<Slot<Boolean>> getRemains() {
    return this.remains;
  }

  public Optional<Slot<String>> getSeason() {
    return this.season;
  }

  public Optional<Slot<Miai.Datetime>> getStartTime() {
    return this.start_time;
  }

  public Optional<Slot<TimeType>> getStartTimeType() {
    return this.start_time_type;
  }

  public Optional<Slot<String>> getTarget() {
    return this.target;
  }

  public Optional<Slot<Miai.Timezone>> getTimezone() {
    return this.timezone;
  }

  /**
   * May return null for an instance built without a type, which write would then pass to
   * writeSlot.
   */
  @Required
  public Slot<CalendarType> getType() {
    return this.type;
  }

  public Optional<Slot<String>> getUnit() {
    return this.unit;
  }

  /**
   * Each slot setter maps null to an empty Optional, so passing null clears the slot; it returns
   * this as a raw Calendar, so chained calls lose T.
   */
  public Calendar setDayIndex(Slot<Integer> day_index) {
    this.day_index = Optional.ofNullable(day_index);
    return this;
  }

  public Calendar setEndTime(Slot<Miai.Datetime> end_time) {
    this.end_time = Optional.ofNullable(end_time);
    return this;
  }

  public Calendar setEndTimeType(Slot<TimeType> end_time_type) {
    this.end_time_type = Optional.ofNullable(end_time_type);
    return this;
  }

  /**
   * Stores the value directly with no Optional wrapping; null is accepted and leaves the required
   * field unset.
   */
  @Required
  public Calendar setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public Calendar setFestivalTag(Slot<String> festival_tag) {
    this.festival_tag = Optional.ofNullable(festival_tag);
    return this;
  }

  public Calendar setIsEndTimeFestival(Slot<Boolean> is_end_time_festival) {
    this.is_end_time_festival = Optional.ofNullable(is_end_time_festival);
    return this;
  }

  public Calendar setIsStartTimeFestival(Slot<Boolean> is_start_time_festival) {
    this.is_start_time_festival = Optional.ofNullable(is_start_time_festival);
    return this;
  }

  public Calendar setRemains(Slot<Boolean> remains) {
    this.remains = Optional.ofNullable(remains);
    return this;
  }

  public Calendar setSeason(Slot<String> season) {
    this.season = Optional.ofNullable(season);
    return this;
  }

  public Calendar setStartTime(Slot<Miai.Datetime> start_time) {
    this.start_time = Optional.ofNullable(start_time);
    return this;
  }

  public Calendar setStartTimeType(Slot<TimeType> start_time_type) {
    this.start_time_type = Optional.ofNullable(start_time_type);
    return this;
  }

  public Calendar setTarget(Slot<String> target) {
    this.target = Optional.ofNullable(target);
    return this;
  }

  public Calendar setTimezone(Slot<Miai.Timezone> timezone) {
    this.timezone = Optional.ofNullable(timezone);
    return this;
  }

  /**
   * Stores the slot directly; unlike the optional setters, null is kept as null rather than
   * becoming empty.
   */
  @Required
  public Calendar setType(Slot<CalendarType> type) {
    this.type = type;
    return this;
  }

  /**
   * Last of the optional setters; like the rest it clears the slot on null and returns this for
   * chaining.
   */
  public Calendar setUnit(Slot<String> unit) {
    this.unit = Optional.ofNullable(unit);
    return this;
  }

  /**
   * A variant with no fields: read ignores its input node entirely, and write returns a new, empty
   * object node each time.
   */
  public static class abroadWeekDay implements EntityType {
    public abroadWeekDay() {}

    public static abroadWeekDay read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new abroadWeekDay();
    }

    public static ObjectNode write(abroadWeekDay entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * A data-free variant like abroadWeekDay; inside birthday the name age refers to birthday's own
   * field, not to this class.
   */
  public static class age implements EntityType {
    public age() {}

    public static age read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new age();
    }

    public static ObjectNode write(age entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Variant carrying one optional Integer slot, stored under the key "age" in both directions.
   */
  public static class birthday implements EntityType {
    private Optional<Slot<Integer>> age = Optional.empty();

    public birthday() {}

    public static birthday read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      birthday entity = new birthday();
      // Guarded with has, so a node without "age" yields a birthday whose age is empty; all other
      // keys are ignored.
      if (reader.has("age")) {
        entity.setAge(IntentUtils.readSlot(reader.get("age"), Integer.class));
      }
      return entity;
    }

    public static ObjectNode write(birthday entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      // An empty age is omitted, so writing then reading keeps the slot's presence or absence as
      // it was.
      if (entity.age.isPresent()) {
        writer.set("age", IntentUtils.writeSlot(entity.age.get()));
      }
      return writer;
    }

    public Optional<Slot<Integer>> getAge() {
      return this.age;
    }

    /**
     * ofNullable makes null clear the slot; returns this for chaining.
     */
    public birthday setAge(Slot<Integer> age) {
      this.age = Optional.ofNullable(age);
      return this;
    }
  }

  /**
   * Same empty shape as abroadWeekDay: nothing is read and an empty node is written.
   */
  public static class dateExist implements EntityType {
    public dateExist() {}

    public static dateExist read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new dateExist();
    }

    public static ObjectNode write(dateExist entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class festivalDate implements EntityType {
    public festivalDate() {}

    public static festivalDate read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new festivalDate();
    }

    public static ObjectNode write(festivalDate entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class festivalTime implements EntityType {
    public festivalTime() {}

    public static festivalTime read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new festivalTime();
    }

    public static ObjectNode write(festivalTime entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class holidayArrangements implements EntityType {
    public holidayArrangements() {}

    public static holidayArrangements read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new holidayArrangements();
    }

    public static ObjectNode write(holidayArrangements entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Data-free variant; the intervalTo* classes that follow share this exact shape.
   */
  public static class interval implements EntityType {
    public interval() {}

    public static interval read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new interval();
    }

    public static ObjectNode write(interval entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class intervalToFutureDate implements EntityType {
    public intervalToFutureDate() {}

    public static intervalToFutureDate read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new intervalToFutureDate();
    }

    public static ObjectNode write(intervalToFutureDate entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class intervalToFutureFestival implements EntityType {
    public intervalToFutureFestival() {}

    public static intervalToFutureFestival read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new intervalToFutureFestival();
    }

    public static ObjectNode write(intervalToFutureFestival entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class intervalToFutureTime implements EntityType {
    public intervalToFutureTime() {}

    public static intervalToFutureTime read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new intervalToFutureTime();
    }

    public static ObjectNode write(intervalToFutureTime entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class intervalToPastDate implements EntityType {
    public intervalToPastDate() {}

    public static intervalToPastDate read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new intervalToPastDate();
    }

    public static ObjectNode write(intervalToPastDate entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class intervalToPastFestival implements EntityType {
    public intervalToPastFestival() {}

    public static intervalToPastFestival read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new intervalToPastFestival();
    }

    public static ObjectNode write(intervalToPastFestival entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class intervalToPastTime implements EntityType {
    public intervalToPastTime() {}

    public static intervalToPastTime read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new intervalToPastTime();
    }

    public static ObjectNode write(intervalToPastTime entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Data-free variant, as are leapYear and the local* classes after it: read discards its input,
   * and write always returns an empty object node.
   */
  public static class leapMonth implements EntityType {
    public leapMonth() {}

    public static leapMonth read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new leapMonth();
    }

    public static ObjectNode write(leapMonth entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class leapYear implements EntityType {
    public leapYear() {}

    public static leapYear read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new leapYear();
    }

    public static ObjectNode write(leapYear entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class localDate implements EntityType {
    public localDate() {}

    public static localDate read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new localDate();
    }

    public static ObjectNode write(localDate entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class localTime implements EntityType {
    public localTime() {}

    public static localTime read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new localTime();
    }

    public static ObjectNode write(localTime entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class localWeekDay implements EntityType {
    public localWeekDay() {}

    public static localWeekDay read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new localWeekDay();
    }

    public static ObjectNode write(localWeekDay entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class nearestFestival implements EntityType {
    public nearestFestival() {}

    public static nearestFestival read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new nearestFestival();
    }

    public static ObjectNode write(nearestFestival entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * The second data-carrying variant: one optional Integer slot, stored under the key "index".
   */
  public static class shujiu implements EntityType {
    private Optional<Slot<Integer>> index = Optional.empty();

    public shujiu() {}

    public static shujiu read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      shujiu entity = new shujiu();
      // Only a present "index" key is read; otherwise the slot stays empty.
      if (reader.has("index")) {
        entity.setIndex(IntentUtils.readSlot(reader.get("index"), Integer.class));
      }
      return entity;
    }

    public static ObjectNode write(shujiu entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      // Omitted when empty, mirroring read so the slot's presence is kept.
      if (entity.index.isPresent()) {
        writer.set("index", IntentUtils.writeSlot(entity.index.get()));
      }
      return writer;
    }

    public Optional<Slot<Integer>> getIndex() {
      return this.index;
    }

    /**
     * Null clears the slot; returns this for chaining.
     */
    public shujiu setIndex(Slot<Integer> index) {
      this.index = Optional.ofNullable(index);
      return this;
    }
  }

  /**
   * Data-free variant; its read ignores the node it is given.
   */
  public static class solarLunarConversion implements EntityType {
    public solarLunarConversion() {}

    public static solarLunarConversion read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new solarLunarConversion();
    }

    public static ObjectNode write(solarLunarConversion entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class tgdz implements EntityType {
    public tgdz() {}

    public static tgdz read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new tgdz();
    }

    public static ObjectNode write(tgdz entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Data-free variant, as are workday, worldDate and worldTime below it.
   */
  public static class weekOfDuration implements EntityType {
    public weekOfDuration() {}

    public static weekOfDuration read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new weekOfDuration();
    }

    public static ObjectNode write(weekOfDuration entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class workday implements EntityType {
    public workday() {}

    public static workday read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new workday();
    }

    public static ObjectNode write(workday entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class worldDate implements EntityType {
    public worldDate() {}

    public static worldDate read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new worldDate();
    }

    public static ObjectNode write(worldDate entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Last data-free variant: read returns a new instance without consulting the node, and write
   * returns a new, empty object node.
   */
  public static class worldTime implements EntityType {
    public worldTime() {}

    public static worldTime read(JsonNode reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
      return new worldTime();
    }

    public static ObjectNode write(worldTime entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
