/*
 * Models a weather-forecast intent: a required entity-type value of type T plus eleven optional
 * slots for time, place, in-car state and location kind, with nested enums for slot values and
 * nested entity types that each convert to and from Jackson JSON trees. The static read builds the
 * entity type through IntentUtils.readEntityType first, then copies each slot key that exists in
 * the input. write runs the other way, starting from IntentUtils.writeEntityType and appending
 * only the slots that are present. Each nested entity type has the same static read/write pair,
 * and each enum maps between its constants and its stored name strings.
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

public class WeatherForecast<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Slot values carried under the is_in_car key. JSON holds the stored name strings, not the
   * constant names, and Default's stored name is lowercase "default" while the others are
   * capitalized.
   */
  public static enum IsInCar {
    @JsonEnumDefaultValue
    Out(0, "Out"),

    In(1, "In"),

    Default(2, "default");

    IsInCar(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Sequential id in declaration order: Out 0, In 1, Default 2.
     */
    private int id;

    private String name;

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

    /**
     * Delegates to find, so an unknown name never throws and never yields null; it yields the
     * first constant.
     */
    public static IsInCar read(String name) {
      return find(name);
    }

    /**
     * Returns the stored name rather than name(), so Default is written as "default". A null value
     * throws NullPointerException.
     */
    public static String write(IsInCar value) {
      return value.getName();
    }

    /**
     * Linear, case-sensitive scan over the stored names. A name with no match, including null,
     * falls through to the first constant, so find("in") returns Out, not In. The length check
     * cannot fail here because the enum has three constants.
     */
    public static IsInCar find(String name) {
      for (IsInCar entity : IsInCar.values()) {
        if (entity.name.equals(name)) {
          return entity;
        }
      }
      return (IsInCar.values().length > 0) ?
          IsInCar.values()[0] : null;
    }
  }

  /**
   * Values for the location_type key, with the same read/write/find contract as IsInCar.
   * find("Default") does not match the stored "default" and reaches Default only through the
   * first-constant fallback.
   */
  public static enum LocationType {
    @JsonEnumDefaultValue
    Default(0, "default"),

    Destination(1, "Destination");

    LocationType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    private int id;

    private String name;

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

    public static LocationType read(String name) {
      return find(name);
    }

    public static String write(LocationType value) {
      return value.getName();
    }

    public static LocationType find(String name) {
      for (LocationType entity : LocationType.values()) {
        if (entity.name.equals(name)) {
          return entity;
        }
      }
      return (LocationType.values().length > 0) ?
          LocationType.values()[0] : null;
    }
  }

  /**
   * Values for clothesIndex's clothes slot, with ids 0 to 19 in declaration order. An unrecognized
   * name such as "Boots" resolves to Skirt through find's fallback.
   */
  public static enum Clothes {
    @JsonEnumDefaultValue
    Skirt(0, "Skirt"),

    Jeans(1, "Jeans"),

    LongSleeve(2, "LongSleeve"),

    Scarf(3, "Scarf"),

    Cap(4, "Cap"),

    CottonCoat(5, "CottonCoat"),

    SportPants(6, "SportPants"),

    WoollenSweater(7, "WoollenSweater"),

    Shirt(8, "Shirt"),

    ThermalPants(9, "ThermalPants"),

    Leggings(10, "Leggings"),

    Sweater(11, "Sweater"),

    Coat(12, "Coat"),

    WoolenCoat(13, "WoolenCoat"),

    ThermalTop(14, "ThermalTop"),

    Glove(15, "Glove"),

    Fleece(16, "Fleece"),

    DownCoat(17, "DownCoat"),

    CottonClothes(18, "CottonClothes"),

    ShortSleeve(19, "ShortSleeve");

    Clothes(int id, String name) {
      this.id = id;
      this.name = name;
    }

    private int id;

    private String name;

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

    public static Clothes read(String name) {
      return find(name);
    }

    public static String write(Clothes value) {
      return value.getName();
    }

    public static Clothes find(String name) {
      for (Clothes entity : Clothes.values()) {
        if (entity.name.equals(name)) {
          return entity;
        }
      }
      return (Clothes.values().length > 0) ?
          Clothes.values()[0] : null;
    }
  }

  /**
   * Values for the type slot of meteorology, meteorologyEndTime and meteorologyTime, with ids 0 to
   * 21. Hail's stored name is lowercase "hail", so find("hail") returns Hail, while find("Hail")
   * matches nothing and falls back to Typhoon.
   */
  public static enum MeteorologyType {
    @JsonEnumDefaultValue
    Typhoon(0, "Typhoon"),

    RainStorm(1, "RainStorm"),

    SnowStorm(2, "SnowStorm"),

    ColdWave(3, "ColdWave"),

    Lightning(4, "Lightning"),

    Drought(5, "Drought"),

    Frost(6, "Frost"),

    Gale(7, "Gale"),

    SandStorm(8, "SandStorm"),

    ColdSpell(9, "ColdSpell"),

    HeatWave(10, "HeatWave"),

    Hail(11, "hail"),

    HeavyFog(12, "HeavyFog"),

    RoadIcing(13, "RoadIcing"),

    Haze(14, "Haze"),

    Rain(15, "Rain"),

    Snow(16, "Snow"),

    Fog(17, "Fog"),

    Overcast(18, "Overcast"),

    ClearSky(19, "ClearSky"),

    Cloudy(20, "Cloudy"),

    Precipitation(21, "Precipitation");

    MeteorologyType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    private int id;

    private String name;

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

    public static MeteorologyType read(String name) {
      return find(name);
    }

    public static String write(MeteorologyType value) {
      return value.getName();
    }

    public static MeteorologyType find(String name) {
      for (MeteorologyType entity : MeteorologyType.values()) {
        if (entity.name.equals(name)) {
          return entity;
        }
      }
      return (MeteorologyType.values().length > 0) ?
          MeteorologyType.values()[0] : null;
    }
  }

  /**
   * Values for sunTime's type slot. Unmatched names resolve to Sunrise.
   */
  public static enum SunTimeType {
    @JsonEnumDefaultValue
    Sunrise(0, "Sunrise"),

    Sunset(1, "Sunset");

    SunTimeType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    private int id;

    private String name;

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

    public static SunTimeType read(String name) {
      return find(name);
    }

    public static String write(SunTimeType value) {
      return value.getName();
    }

    public static SunTimeType find(String name) {
      for (SunTimeType entity : SunTimeType.values()) {
        if (entity.name.equals(name)) {
          return entity;
        }
      }
      return (SunTimeType.values().length > 0) ?
          SunTimeType.values()[0] : null;
    }
  }

  /**
   * Values for temperature's type slot. Here Default's stored name is capitalized "Default",
   * unlike the lowercase "default" in IsInCar and LocationType, so the same text does not match
   * across these enums.
   */
  public static enum TemperatureType {
    @JsonEnumDefaultValue
    Default(0, "Default"),

    Maximum(1, "Maximum"),

    Minimum(2, "Minimum"),

    Apparent(3, "Apparent");

    TemperatureType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    private int id;

    private String name;

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

    public static TemperatureType read(String name) {
      return find(name);
    }

    public static String write(TemperatureType value) {
      return value.getName();
    }

    public static TemperatureType find(String name) {
      for (TemperatureType entity : TemperatureType.values()) {
        if (entity.name.equals(name)) {
          return entity;
        }
      }
      return (TemperatureType.values().length > 0) ?
          TemperatureType.values()[0] : null;
    }
  }

  /**
   * Has no fields. read ignores the reader, and write adds nothing to the writer from
   * IntentUtils.objectMapper.createObjectNode().
   */
  public static class carWashIndex implements EntityType {
    public static carWashIndex read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      carWashIndex ret = new carWashIndex();
      return ret;
    }

    public static ObjectNode write(carWashIndex source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }

  /**
   * Has no fields, like carWashIndex: read ignores the reader and write returns a fresh empty
   * object node.
   */
  public static class allergy implements EntityType {
    public static allergy read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      allergy ret = new allergy();
      return ret;
    }

    public static ObjectNode write(allergy source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }

  /**
   * Has no fields. read discards the reader and write yields an empty object node.
   */
  public static class airQuality implements EntityType {
    public static airQuality read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      airQuality ret = new airQuality();
      return ret;
    }

    public static ObjectNode write(airQuality source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }

  /**
   * Entity type with one optional clothes slot of Clothes values. The key is read only when
   * present and written only when set.
   */
  public static class clothesIndex implements EntityType {
    /**
     * Starts as Optional.empty(), so write leaves out the key until setClothes or read supplies a
     * slot.
     */
    private Optional<Slot<Clothes>> clothes = Optional.empty();

    public static clothesIndex read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      clothesIndex ret = new clothesIndex();
      // The has() guard means input without clothes leaves the field at its empty initial value,
      // and readSlot is never called with a missing node.
      if (reader.has("clothes")) {
        ret.setClothes(IntentUtils.readSlot(reader.get("clothes"), Clothes.class));
      }
      return ret;
    }

    public static ObjectNode write(clothesIndex source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      // Leaving the key out when the field is empty mirrors read: writing and then reading an
      // instance without clothes gives back an instance without clothes.
      if (source.clothes.isPresent()) {
        ret.put("clothes", IntentUtils.writeSlot(source.clothes.get()));
      }
      return ret;
    }

    public Optional<Slot<Clothes>> getClothes() {
      return clothes;
    }

    /**
     * Wraps the slot with Optional.ofNullable and returns this, so read can assign it in one
     * expression.
     */
    public clothesIndex setClothes(Slot<Clothes> clothes) {
      this.clothes=Optional.ofNullable(clothes);
      return this;
    }
  }

  /**
   * Entity type with one optional Boolean slot under the key is_rightnow. The accessors use the
   * camel-case IsRightnow while JSON keeps the underscore form.
   */
  public static class earthquake implements EntityType {
    private Optional<Slot<Boolean>> is_rightnow = Optional.empty();

    public static earthquake read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      earthquake ret = new earthquake();
      // Uses the same presence check as clothesIndex, so a missing is_rightnow key leaves the
      // field empty.
      if (reader.has("is_rightnow")) {
        ret.setIsRightnow(IntentUtils.readSlot(reader.get("is_rightnow"), Boolean.class));
      }
      return ret;
    }

    public static ObjectNode write(earthquake source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      if (source.is_rightnow.isPresent()) {
        ret.put("is_rightnow", IntentUtils.writeSlot(source.is_rightnow.get()));
      }
      return ret;
    }

    public Optional<Slot<Boolean>> getIsRightnow() {
      return is_rightnow;
    }

    public earthquake setIsRightnow(Slot<Boolean> is_rightnow) {
      this.is_rightnow=Optional.ofNullable(is_rightnow);
      return this;
    }
  }

  /**
   * Has no fields. read ignores the reader and write returns an empty object node.
   */
  public static class humidity implements EntityType {
    public static humidity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      humidity ret = new humidity();
      return ret;
    }

    public static ObjectNode write(humidity source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }

  public static class meteorology implements EntityType {
    @Required
    private Slot<MeteorologyType> type;

    public static meteorology read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      meteorology ret = new meteorology();
      // Has no has() check. When the input lacks type, Jackson's get returns null and that null
      // goes straight to readSlot.
      ret.setType(IntentUtils.readSlot(reader.get("type"), MeteorologyType.class));
      return ret;
    }

    public static ObjectNode write(meteorology source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      // Writes type unconditionally. An instance made with the no-arg constructor and never given
      // setType passes null to writeSlot.
      ret.put("type", IntentUtils.writeSlot(source.type));
      return ret;
    }

    @Required
    public Slot<MeteorologyType> getType() {
      return type;
    }

    @Required
    public meteorology setType(Slot<MeteorologyType> type) {
      this.type=type;
      return this;
    }

    /**
     * Builds the required slot directly. read instead uses the no-arg constructor followed by
     * setType.
     */
    public meteorology(Slot<MeteorologyType> type) {
      this.type = type;
    }

    /**
     * Leaves type null. read fills it immediately after calling this.
     */
    public meteorology() {
    }
  }

  /**
   * Same structure and rules as meteorology: one required MeteorologyType slot under type, read
   * and written without a presence check.
   */
  public static class meteorologyEndTime implements EntityType {
    @Required
    private Slot<MeteorologyType> type;

    public static meteorologyEndTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      meteorologyEndTime ret = new meteorologyEndTime();
      ret.setType(IntentUtils.readSlot(reader.get("type"), MeteorologyType.class));
      return ret;
    }

    public static ObjectNode write(meteorologyEndTime source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.put("type", IntentUtils.writeSlot(source.type));
      return ret;
    }

    @Required
    public Slot<MeteorologyType> getType() {
      return type;
    }

    @Required
    public meteorologyEndTime setType(Slot<MeteorologyType> type) {
      this.type=type;
      return this;
    }

    public meteorologyEndTime(Slot<MeteorologyType> type) {
      this.type = type;
    }

    public meteorologyEndTime() {
    }
  }

  /**
   * Same structure as meteorology. A missing type key reaches readSlot as null.
   */
  public static class meteorologyTime implements EntityType {
    @Required
    private Slot<MeteorologyType> type;

    public static meteorologyTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      meteorologyTime ret = new meteorologyTime();
      ret.setType(IntentUtils.readSlot(reader.get("type"), MeteorologyType.class));
      return ret;
    }

    public static ObjectNode write(meteorologyTime source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.put("type", IntentUtils.writeSlot(source.type));
      return ret;
    }

    @Required
    public Slot<MeteorologyType> getType() {
      return type;
    }

    @Required
    public meteorologyTime setType(Slot<MeteorologyType> type) {
      this.type=type;
      return this;
    }

    public meteorologyTime(Slot<MeteorologyType> type) {
      this.type = type;
    }

    public meteorologyTime() {
    }
  }

  /**
   * Has no fields. read ignores the reader and write returns an empty object node.
   */
  public static class sportIndex implements EntityType {
    public static sportIndex read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      sportIndex ret = new sportIndex();
      return ret;
    }

    public static ObjectNode write(sportIndex source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }

  /**
   * Same required-type shape as meteorology, but its slot holds SunTimeType values.
   */
  public static class sunTime implements EntityType {
    @Required
    private Slot<SunTimeType> type;

    public static sunTime read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      sunTime ret = new sunTime();
      ret.setType(IntentUtils.readSlot(reader.get("type"), SunTimeType.class));
      return ret;
    }

    public static ObjectNode write(sunTime source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.put("type", IntentUtils.writeSlot(source.type));
      return ret;
    }

    @Required
    public Slot<SunTimeType> getType() {
      return type;
    }

    @Required
    public sunTime setType(Slot<SunTimeType> type) {
      this.type=type;
      return this;
    }

    public sunTime(Slot<SunTimeType> type) {
      this.type = type;
    }

    public sunTime() {
    }
  }

  /**
   * Same required-type shape, holding TemperatureType values. As in meteorology, a missing type
   * key reaches readSlot as null.
   */
  public static class temperature implements EntityType {
    @Required
    private Slot<TemperatureType> type;

    public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      temperature ret = new temperature();
      ret.setType(IntentUtils.readSlot(reader.get("type"), TemperatureType.class));
      return ret;
    }

    public static ObjectNode write(temperature source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      ret.put("type", IntentUtils.writeSlot(source.type));
      return ret;
    }

    @Required
    public Slot<TemperatureType> getType() {
      return type;
    }

    @Required
    public temperature setType(Slot<TemperatureType> type) {
      this.type=type;
      return this;
    }

    public temperature(Slot<TemperatureType> type) {
      this.type = type;
    }

    public temperature() {
    }
  }

  /**
   * Has no fields. read ignores the reader and write returns an empty object node.
   */
  public static class ultraviolet implements EntityType {
    public static ultraviolet read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ultraviolet ret = new ultraviolet();
      return ret;
    }

    public static ObjectNode write(ultraviolet source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }

  /**
   * Has no fields. read ignores the reader and write returns an empty object node.
   */
  public static class windSpeed implements EntityType {
    public static windSpeed read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      windSpeed ret = new windSpeed();
      return ret;
    }

    public static ObjectNode write(windSpeed source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
      return ret;
    }
  }

  /**
   * Every slot field starts as Optional.empty(). read sets a field only when its key exists, and
   * write emits it only when isPresent() is true, so an absent key and an unset field are the same
   * state.
   */
  private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

  private Optional<Slot<Miai.Date>> date = Optional.empty();

  private Optional<Slot<Miai.Duration>> duration = Optional.empty();

  private Optional<Slot<Miai.Country>> country = Optional.empty();

  private Optional<Slot<Miai.Province>> province = Optional.empty();

  private Optional<Slot<Miai.City>> city = Optional.empty();

  private Optional<Slot<Miai.District>> district = Optional.empty();

  /**
   * poi is the only top-level slot holding a plain String rather than a Miai type or a nested
   * enum.
   */
  private Optional<Slot<String>> poi = Optional.empty();

  private Optional<Slot<Miai.Town>> town = Optional.empty();

  /**
   * is_in_car and location_type hold the nested enums declared above. Their JSON keys keep
   * underscores while the accessors are named IsInCar and LocationType.
   */
  private Optional<Slot<IsInCar>> is_in_car = Optional.empty();

  private Optional<Slot<LocationType>> location_type = Optional.empty();

  /**
   * Required and not wrapped in Optional. read sets it through the constructor before any slot,
   * but the no-arg constructor leaves it null.
   */
  @Required
  private T entity_type;

  /**
   * Parses an object node into a WeatherForecast. The entity type comes first, from readEntityType
   * with the intent name "WeatherForecast" and the optional raw input, because the constructor
   * needs it. Then each of the eleven slot keys is checked with has() and only present ones are
   * parsed, so for input with only city and date keys those two are set and the rest stay empty.
   * The result is a raw WeatherForecast, so T is not checked at compile time.
   */
  public static WeatherForecast read(JsonNode reader,
      Optional<String> input) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    WeatherForecast ret = new WeatherForecast<>(IntentUtils.readEntityType(reader, "WeatherForecast", input));
    if (reader.has("datetime"))
      ret.setDatetime(IntentUtils.readSlot(reader.get("datetime"), Miai.Datetime.class));
    if (reader.has("date"))
      ret.setDate(IntentUtils.readSlot(reader.get("date"), Miai.Date.class));
    if (reader.has("duration"))
      ret.setDuration(IntentUtils.readSlot(reader.get("duration"), Miai.Duration.class));
    if (reader.has("country"))
      ret.setCountry(IntentUtils.readSlot(reader.get("country"), Miai.Country.class));
    if (reader.has("province"))
      ret.setProvince(IntentUtils.readSlot(reader.get("province"), Miai.Province.class));
    if (reader.has("city"))
      ret.setCity(IntentUtils.readSlot(reader.get("city"), Miai.City.class));
    if (reader.has("district"))
      ret.setDistrict(IntentUtils.readSlot(reader.get("district"), Miai.District.class));
    if (reader.has("poi"))
      ret.setPoi(IntentUtils.readSlot(reader.get("poi"), String.class));
    if (reader.has("town"))
      ret.setTown(IntentUtils.readSlot(reader.get("town"), Miai.Town.class));
    if (reader.has("is_in_car"))
      ret.setIsInCar(IntentUtils.readSlot(reader.get("is_in_car"), IsInCar.class));
    if (reader.has("location_type"))
      ret.setLocationType(IntentUtils.readSlot(reader.get("location_type"), LocationType.class));
    return ret;
  }

  /**
   * Builds the JSON form in the reverse direction. writeEntityType produces the base node, which
   * is cast to ObjectNode so slot keys can be added; a non-object result would throw
   * ClassCastException here. Slots are appended in a fixed order, datetime through location_type,
   * and empty ones are left out, so a forecast with only city set yields the entity-type fields
   * plus one city key.
   */
  public static JsonNode write(WeatherForecast source) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode ret = (ObjectNode)IntentUtils.writeEntityType(source.entity_type);
    // source is a raw WeatherForecast, so each field's get() returns Object. The explicit (Slot)
    // cast is what lets the value reach writeSlot.
    if (source.datetime.isPresent())
      ret.put("datetime", IntentUtils.writeSlot((Slot) source.datetime.get()));
    if (source.date.isPresent())
      ret.put("date", IntentUtils.writeSlot((Slot) source.date.get()));
    if (source.duration.isPresent())
      ret.put("duration", IntentUtils.writeSlot((Slot) source.duration.get()));
    if (source.country.isPresent())
      ret.put("country", IntentUtils.writeSlot((Slot) source.country.get()));
    if (source.province.isPresent())
      ret.put("province", IntentUtils.writeSlot((Slot) source.province.get()));
    if (source.city.isPresent())
      ret.put("city", IntentUtils.writeSlot((Slot) source.city.get()));
    if (source.district.isPresent())
      ret.put("district", IntentUtils.writeSlot((Slot) source.district.get()));
    if (source.poi.isPresent())
      ret.put("poi", IntentUtils.writeSlot((Slot) source.poi.get()));
    if (source.town.isPresent())
      ret.put("town", IntentUtils.writeSlot((Slot) source.town.get()));
    if (source.is_in_car.isPresent())
      ret.put("is_in_car", IntentUtils.writeSlot((Slot) source.is_in_car.get()));
    if (source.location_type.isPresent())
      ret.put("location_type", IntentUtils.writeSlot((Slot) source.location_type.get()));
    return ret;
  }

  public Optional<Slot<Miai.City>> getCity() {
    return city;
  }

  public Optional<Slot<Miai.Country>> getCountry() {
    return country;
  }

  public Optional<Slot<Miai.Date>> getDate() {
    return date;
  }

  public Optional<Slot<Miai.Datetime>> getDatetime() {
    return datetime;
  }

  public Optional<Slot<Miai.District>> getDistrict() {
    return district;
  }

  public Optional<Slot<Miai.Duration>> getDuration() {
    return duration;
  }

  /**
   * Returns the value as stored. It is null if the no-arg constructor was used and setEntityType
   * was never called.
   */
  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<IsInCar>> getIsInCar() {
    return is_in_car;
  }

  public Optional<Slot<LocationType>> getLocationType() {
    return location_type;
  }

  public Optional<Slot<String>> getPoi() {
    return poi;
  }

  public Optional<Slot<Miai.Province>> getProvince() {
    return province;
  }

  public Optional<Slot<Miai.Town>> getTown() {
    return town;
  }

  /**
   * Each slot setter wraps its argument with Optional.ofNullable and returns this, so calls chain
   * as in read. The setters return raw WeatherForecast, dropping T.
   */
  public WeatherForecast setCity(Slot<Miai.City> city) {
    this.city=Optional.ofNullable(city);
    return this;
  }

  public WeatherForecast setCountry(Slot<Miai.Country> country) {
    this.country=Optional.ofNullable(country);
    return this;
  }

  public WeatherForecast setDate(Slot<Miai.Date> date) {
    this.date=Optional.ofNullable(date);
    return this;
  }

  public WeatherForecast setDatetime(Slot<Miai.Datetime> datetime) {
    this.datetime=Optional.ofNullable(datetime);
    return this;
  }

  public WeatherForecast setDistrict(Slot<Miai.District> district) {
    this.district=Optional.ofNullable(district);
    return this;
  }

  public WeatherForecast setDuration(Slot<Miai.Duration> duration) {
    this.duration=Optional.ofNullable(duration);
    return this;
  }

  /**
   * Unlike the slot setters, stores the value directly with no Optional wrapping.
   */
  @Required
  public WeatherForecast setEntityType(T entity_type) {
    this.entity_type=entity_type;
    return this;
  }

  public WeatherForecast setIsInCar(Slot<IsInCar> is_in_car) {
    this.is_in_car=Optional.ofNullable(is_in_car);
    return this;
  }

  public WeatherForecast setLocationType(Slot<LocationType> location_type) {
    this.location_type=Optional.ofNullable(location_type);
    return this;
  }

  public WeatherForecast setPoi(Slot<String> poi) {
    this.poi=Optional.ofNullable(poi);
    return this;
  }

  public WeatherForecast setProvince(Slot<Miai.Province> province) {
    this.province=Optional.ofNullable(province);
    return this;
  }

  public WeatherForecast setTown(Slot<Miai.Town> town) {
    this.town=Optional.ofNullable(town);
    return this;
  }

  /**
   * read calls this with the parsed entity type. The slot fields keep their empty initial values.
   */
  public WeatherForecast(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Overrides IntentionEntity's entity() by returning entity_type, the same value getEntityType
   * gives.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  /**
   * Leaves entity_type null. write passes entity_type to writeEntityType as it is, null included.
   */
  public WeatherForecast() {
  }
}
