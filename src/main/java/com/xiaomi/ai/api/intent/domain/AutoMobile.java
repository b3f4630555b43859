/*
 * Models the AutoMobile intent domain: one required entity type plus nine optional slots (brand,
 * series, level, seats, drive, company, country, publish time, price). `read` resolves the entity
 * type from the whole JSON node and then copies each slot whose key is present. `write` reverses
 * this, starting from the entity type's own JSON object and adding only the slots that are set, so
 * a read-then-write keeps the same set of slot keys. The nested classes are the entity-type
 * variants this domain uses. Each reads and writes as an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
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

/**
 * 领域名 AutoMobile
 */
public class AutoMobile<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Every slot starts as `Optional.empty()` rather than null, so getters and `write` can call
   * `isPresent()` without a null check. A key missing from the input simply leaves its slot empty.
   */
  private Optional<Slot<String>> brand = Optional.empty();
  private Optional<Slot<String>> series = Optional.empty();
  private Optional<Slot<String>> car_level = Optional.empty();
  /**
   * This is the only integer-valued slot, and `read` parses it with `Integer.class`. Changing the
   * type here means changing both the `read` and `write` lines for `num_seats`.
   */
  private Optional<Slot<Integer>> num_seats = Optional.empty();
  private Optional<Slot<String>> drive = Optional.empty();
  private Optional<Slot<String>> company = Optional.empty();
  /**
   * These three slots carry structured `Miai` values instead of plain strings, and their class
   * literals in `read` must match the declared types.
   */
  private Optional<Slot<Miai.Country>> country = Optional.empty();
  private Optional<Slot<Miai.Date>> publish_time = Optional.empty();
  private Optional<Slot<Miai.Currency>> car_price = Optional.empty();
  /**
   * This is the entity type, which is not optional. The no-argument constructor leaves it null, so
   * it must be set through `setEntityType` or the one-argument constructor before `write` hands it
   * to `writeEntityType`.
   */
  @Required
  private T entity_type;
  
  public AutoMobile() {
  }
  
  /**
   * The entity type is resolved from the entire node, not from a sub-field, using the domain name
   * "AutoMobile" and the caller's hint. Each slot key is then tested with `has`, which is also
   * true for an explicit JSON null, so such a value still goes to `readSlot`. For example, input
   * with only "brand" and "num_seats" yields those two slots set and the other seven empty.
   */
  public static AutoMobile read(JsonNode in, Optional<String> hint) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    AutoMobile value = new AutoMobile(IntentUtils.readEntityType(in, "AutoMobile", hint));
    if (in.has("brand")) {
      value.setBrand(IntentUtils.readSlot(in.get("brand"), String.class));
    }
    if (in.has("series")) {
      value.setSeries(IntentUtils.readSlot(in.get("series"), String.class));
    }
    if (in.has("car_level")) {
      value.setCarLevel(IntentUtils.readSlot(in.get("car_level"), String.class));
    }
    if (in.has("num_seats")) {
      value.setNumSeats(IntentUtils.readSlot(in.get("num_seats"), Integer.class));
    }
    if (in.has("drive")) {
      value.setDrive(IntentUtils.readSlot(in.get("drive"), String.class));
    }
    if (in.has("company")) {
      value.setCompany(IntentUtils.readSlot(in.get("company"), String.class));
    }
    if (in.has("country")) {
      value.setCountry(IntentUtils.readSlot(in.get("country"), Miai.Country.class));
    }
    if (in.has("publish_time")) {
      value.setPublishTime(IntentUtils.readSlot(in.get("publish_time"), Miai.Date.class));
    }
    if (in.has("car_price")) {
      value.setCarPrice(IntentUtils.readSlot(in.get("car_price"), Miai.Currency.class));
    }
    return value;
  }
  
  /**
   * The entity type's JSON is cast to `ObjectNode` and slot fields are added onto it, so slot keys
   * sit beside whatever keys the entity type wrote. If `writeEntityType` returned a non-object
   * node, the cast would throw `ClassCastException`. Empty slots are skipped, never written as
   * null.
   */
  public static JsonNode write(AutoMobile value) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException {
    ObjectNode out = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
    if (value.brand.isPresent()) {
      out.put("brand", IntentUtils.writeSlot((Slot<String>) value.brand.get()));
    }
    if (value.series.isPresent()) {
      out.put("series", IntentUtils.writeSlot((Slot<String>) value.series.get()));
    }
    if (value.car_level.isPresent()) {
      out.put("car_level", IntentUtils.writeSlot((Slot<String>) value.car_level.get()));
    }
    if (value.num_seats.isPresent()) {
      out.put("num_seats", IntentUtils.writeSlot((Slot<Integer>) value.num_seats.get()));
    }
    if (value.drive.isPresent()) {
      out.put("drive", IntentUtils.writeSlot((Slot<String>) value.drive.get()));
    }
    if (value.company.isPresent()) {
      out.put("company", IntentUtils.writeSlot((Slot<String>) value.company.get()));
    }
    if (value.country.isPresent()) {
      out.put("country", IntentUtils.writeSlot((Slot<Miai.Country>) value.country.get()));
    }
    if (value.publish_time.isPresent()) {
      out.put("publish_time", IntentUtils.writeSlot((Slot<Miai.Date>) value.publish_time.get()));
    }
    if (value.car_price.isPresent()) {
      out.put("car_price", IntentUtils.writeSlot((Slot<Miai.Currency>) value.car_price.get()));
    }
    return out;
  }
  
  /**
   * This is the `IntentionEntity` hook, and it returns the stored entity type as-is, which may be
   * null if it was never set.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }
  
  /**
   * Each `Optional` getter returns the field itself. Because the fields start empty and the
   * setters use `ofNullable`, these getters never return null.
   */
  public Optional<Slot<String>> getBrand() {
    return this.brand;
  }
  
  public Optional<Slot<String>> getCarLevel() {
    return this.car_level;
  }
  
  public Optional<Slot<Miai.Currency>> getCarPrice() {
    return this.car_price;
  }
  
  public Optional<Slot<String>> getCompany() {
    return this.company;
  }
  
  public Optional<Slot<Miai.Country>> getCountry() {
    return this.country;
  }
  
  public Optional<Slot<String>> getDrive() {
    return this.drive;
  }
  
  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  
  public Optional<Slot<Integer>> getNumSeats() {
    return this.num_seats;
  }
  
  public Optional<Slot<Miai.Date>> getPublishTime() {
    return this.publish_time;
  }
  
  public Optional<Slot<String>> getSeries() {
    return this.series;
  }
  
  /**
   * Every optional setter wraps its argument with `ofNullable`, so passing null clears the slot
   * instead of storing null. Each setter returns `this`, so calls can be chained, as in
   * `setBrand(b).setSeries(s)`.
   */
  public AutoMobile setBrand(Slot<String> brand) {
    this.brand = Optional.ofNullable(brand);
    return this;
  }
  
  public AutoMobile setCarLevel(Slot<String> car_level) {
    this.car_level = Optional.ofNullable(car_level);
    return this;
  }
  
  public AutoMobile setCarPrice(Slot<Miai.Currency> car_price) {
    this.car_price = Optional.ofNullable(car_price);
    return this;
  }
  
  public AutoMobile setCompany(Slot<String> company) {
    this.company = Optional.ofNullable(company);
    return this;
  }
  
  public AutoMobile setCountry(Slot<Miai.Country> country) {
    this.country = Optional.ofNullable(country);
    return this;
  }
  
  public AutoMobile setDrive(Slot<String> drive) {
    this.drive = Optional.ofNullable(drive);
    return this;
  }
  
  /**
   * Unlike the slot setters, this stores the value directly, so null is accepted and would leave
   * the required entity type unset.
   */
  @Required
  public AutoMobile setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }
  
  public AutoMobile setNumSeats(Slot<Integer> num_seats) {
    this.num_seats = Optional.ofNullable(num_seats);
    return this;
  }
  
  public AutoMobile setPublishTime(Slot<Miai.Date> publish_time) {
    this.publish_time = Optional.ofNullable(publish_time);
    return this;
  }
  
  public AutoMobile setSeries(Slot<String> series) {
    this.series = Optional.ofNullable(series);
    return this;
  }
  
  /**
   * `read` uses this constructor to attach the resolved entity type before filling any slots.
   */
  public AutoMobile(T entity_type) {
    this.entity_type = entity_type;
  }
  
  /**
   * 汽车系列价格查询
   */
  public static class seriesPrice implements EntityType {
    /**
     * The input node is ignored, because this variant has no fields. Any JSON yields a new empty
     * instance.
     */
    public static seriesPrice read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      seriesPrice value = new seriesPrice();
      return value;
    }
    
    /**
     * This writes an empty object, which `AutoMobile.write` then extends with slot keys.
     */
    public static ObjectNode write(seriesPrice value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public seriesPrice() {
    }
  }
  
  /**
   * This is a field-less entity-type variant. `read` ignores its input and `write` produces an
   * empty object, the same pattern as the other nested types here.
   */
  public static class price implements EntityType {
    public static price read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      price value = new price();
      return value;
    }
    
    public static ObjectNode write(price value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public price() {
    }
  }
  
  /**
   * This is a field-less variant too: it reads from any node into a new instance and writes `{}`.
   */
  public static class information implements EntityType {
    public static information read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      information value = new information();
      return value;
    }
    
    public static ObjectNode write(information value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public information() {
    }
  }
  
  /**
   * 车型信息
   */
  public static class carInfo implements EntityType {
    /**
     * No fields are read, so nothing from the node survives into the returned instance.
     */
    public static carInfo read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      carInfo value = new carInfo();
      return value;
    }
    
    public static ObjectNode write(carInfo value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public carInfo() {
    }
  }
  
  /**
   * 品牌车系查询对话
   */
  public static class brandSeries implements EntityType {
    /**
     * This is a field-less variant whose JSON form is always an empty object.
     */
    public static brandSeries read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      brandSeries value = new brandSeries();
      return value;
    }
    
    public static ObjectNode write(brandSeries value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public brandSeries() {
    }
  }
  
  /**
   * 汽车品牌价格查询
   */
  public static class brandPrice implements EntityType {
    /**
     * The input is ignored and a fresh instance comes back, so `brandPrice` carries no data beyond
     * its type.
     */
    public static brandPrice read(JsonNode in) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      brandPrice value = new brandPrice();
      return value;
    }
    
    public static ObjectNode write(brandPrice value) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode out = IntentUtils.objectMapper.createObjectNode();
      return out;
    }
    
    public brandPrice() {
    }
  }
}
