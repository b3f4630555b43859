/*
 * Models an entity with a required entity type T, an optional status slot of AutoStatus and three
 * nested EntityType classes whose fields are all optional slots. read builds the instance from
 * IntentUtils.readEntityType with the "AutoKnowledge" name and slotPrefix, then reads status only
 * when the reader has that key. write lets the entity type produce its object and adds status only
 * when present. Each nested class follows one pattern: every field starts as Optional.empty(),
 * read sets a field only if its JSON key exists, and write emits a key only for a present field,
 * with the field's snake_case name as the key both ways.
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

public class AutoKnowledge<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Starts empty and stays so unless read finds a "status" key or setStatus is called.
   */
  private Optional<Slot<AutoStatus>> status = Optional.empty();

  /**
   * Required, unlike status; the no-argument constructor leaves it null until setEntityType runs.
   */
  @Required
  private T entity_type;

  public AutoKnowledge() {
  }

  public AutoKnowledge(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Example: a reader without a "status" key gives an object whose getStatus() is empty, and write
   * on that object emits only the entity type's fields.
   */
  public static AutoKnowledge read(JsonNode reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    AutoKnowledge obj = new AutoKnowledge(IntentUtils.readEntityType(reader, "AutoKnowledge", slotPrefix));
    if(reader.has("status")) {
      // AutoStatus.class makes readSlot produce a Slot<AutoStatus>; AutoStatus has no import, so
      // it resolves from this package.
      obj.setStatus(IntentUtils.readSlot(reader.get("status"), AutoStatus.class));
    }

    return obj;
  }

  /**
   * Returns the Optional wrapper itself, so callers test isPresent as write does.
   */
  public Optional<Slot<AutoStatus>> getStatus() {
    return this.status;
  }

  @Override
  protected T __1() {
    return this.entity_type;
  }

  /**
   * Example: with status set, the output holds the entity type's fields plus a "status" key
   * carrying writeSlot's result.
   */
  public static JsonNode write(AutoKnowledge object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast needs writeEntityType to return an ObjectNode. status is added to the same writer after
    // the entity type's own fields.
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(object.entity_type);
    // Skipping an empty status keeps the key out of the output entirely instead of writing a value
    // for it.
    if(object.status.isPresent()) {
      writer.set("status", IntentUtils.writeSlot(object.status.get()));
    }

    return writer;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public AutoKnowledge setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * The argument goes through Optional.ofNullable rather than being assigned directly; write
   * touches status only through isPresent and get.
   */
  public AutoKnowledge setStatus(Slot<AutoStatus> status) {
    this.status = Optional.ofNullable(status);
    return this;
  }

  /**
   * Five optional slots: code is a String slot while province, city, district and location use
   * Miai types, so readSlot is passed the matching Miai class for each.
   */
  public static class autoPlate implements EntityType {
    private Optional<Slot<String>> code = Optional.empty();

    private Optional<Slot<Miai.Province>> province = Optional.empty();

    private Optional<Slot<Miai.City>> city = Optional.empty();

    private Optional<Slot<Miai.District>> district = Optional.empty();

    private Optional<Slot<Miai.Location>> location = Optional.empty();

    /**
     * Keys are checked independently, so any subset may be present; for example input with only
     * "city" and "code" sets those two and leaves province, district and location empty.
     */
    public static autoPlate read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      autoPlate obj = new autoPlate();
      if(reader.has("code")) {
        obj.setCode(IntentUtils.readSlot(reader.get("code"), String.class));
      }
      if(reader.has("province")) {
        obj.setProvince(IntentUtils.readSlot(reader.get("province"), Miai.Province.class));
      }
      if(reader.has("city")) {
        obj.setCity(IntentUtils.readSlot(reader.get("city"), Miai.City.class));
      }
      if(reader.has("district")) {
        obj.setDistrict(IntentUtils.readSlot(reader.get("district"), Miai.District.class));
      }
      if(reader.has("location")) {
        obj.setLocation(IntentUtils.readSlot(reader.get("location"), Miai.Location.class));
      }

      return obj;
    }

    /**
     * Getters return the stored Optional and are listed alphabetically, not in field order.
     */
    public Optional<Slot<Miai.City>> getCity() {
      return this.city;
    }

    public Optional<Slot<String>> getCode() {
      return this.code;
    }

    public Optional<Slot<Miai.District>> getDistrict() {
      return this.district;
    }

    public Optional<Slot<Miai.Location>> getLocation() {
      return this.location;
    }

    public Optional<Slot<Miai.Province>> getProvince() {
      return this.province;
    }

    /**
     * Keys go out in the fixed order code, province, city, district, location, since ObjectNode
     * keeps insertion order, whatever order read met them in or the setters ran.
     */
    public static ObjectNode write(autoPlate object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if(object.code.isPresent()) {
        writer.set("code", IntentUtils.writeSlot(object.code.get()));
      }
      if(object.province.isPresent()) {
        writer.set("province", IntentUtils.writeSlot(object.province.get()));
      }
      if(object.city.isPresent()) {
        writer.set("city", IntentUtils.writeSlot(object.city.get()));
      }
      if(object.district.isPresent()) {
        writer.set("district", IntentUtils.writeSlot(object.district.get()));
      }
      if(object.location.isPresent()) {
        writer.set("location", IntentUtils.writeSlot(object.location.get()));
      }

      return writer;
    }

    /**
     * Each setter passes its argument through Optional.ofNullable and returns this for chaining.
     */
    public autoPlate setCity(Slot<Miai.City> city) {
      this.city = Optional.ofNullable(city);
      return this;
    }

    public autoPlate setCode(Slot<String> code) {
      this.code = Optional.ofNullable(code);
      return this;
    }

    public autoPlate setDistrict(Slot<Miai.District> district) {
      this.district = Optional.ofNullable(district);
      return this;
    }

    public autoPlate setLocation(Slot<Miai.Location> location) {
      this.location = Optional.ofNullable(location);
      return this;
    }

    public autoPlate setProvince(Slot<Miai.Province> province) {
      this.province = Optional.ofNullable(province);
      return this;
    }
  }

  /**
   * Ten optional slots, nine of them String slots and degree a Miai.Fraction slot; read and write
   * handle them in field order, car_type first and degree last.
   */
  public static class legislation implements EntityType {
    private Optional<Slot<String>> car_type = Optional.empty();

    private Optional<Slot<String>> car_status = Optional.empty();

    private Optional<Slot<String>> seat = Optional.empty();

    private Optional<Slot<String>> road_type = Optional.empty();

    private Optional<Slot<String>> road_condition = Optional.empty();

    private Optional<Slot<String>> illegal_action = Optional.empty();

    private Optional<Slot<String>> punish_type = Optional.empty();

    private Optional<Slot<String>> goods = Optional.empty();

    private Optional<Slot<String>> injury_degree = Optional.empty();

    private Optional<Slot<Miai.Fraction>> degree = Optional.empty();

    /**
     * Each key is tested with has() before get(), so a missing key leaves its field empty instead
     * of sending a null node to readSlot; for example input with only "seat" and "degree" fills
     * those two.
     */
    public static legislation read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      legislation obj = new legislation();
      if(reader.has("car_type")) {
        obj.setCarType(IntentUtils.readSlot(reader.get("car_type"), String.class));
      }
      if(reader.has("car_status")) {
        obj.setCarStatus(IntentUtils.readSlot(reader.get("car_status"), String.class));
      }
      if(reader.has("seat")) {
        obj.setSeat(IntentUtils.readSlot(reader.get("seat"), String.class));
      }
      if(reader.has("road_type")) {
        obj.setRoadType(IntentUtils.readSlot(reader.get("road_type"), String.class));
      }
      if(reader.has("road_condition")) {
        obj.setRoadCondition(IntentUtils.readSlot(reader.get("road_condition"), String.class));
      }
      if(reader.has("illegal_action")) {
        obj.setIllegalAction(IntentUtils.readSlot(reader.get("illegal_action"), String.class));
      }
      if(reader.has("punish_type")) {
        obj.setPunishType(IntentUtils.readSlot(reader.get("punish_type"), String.class));
      }
      if(reader.has("goods")) {
        obj.setGoods(IntentUtils.readSlot(reader.get("goods"), String.class));
      }
      if(reader.has("injury_degree")) {
        obj.setInjuryDegree(IntentUtils.readSlot(reader.get("injury_degree"), String.class));
      }
      if(reader.has("degree")) {
        // degree is the one field read as Miai.Fraction; its class here must agree with the field
        // type and setDegree's parameter.
        obj.setDegree(IntentUtils.readSlot(reader.get("degree"), Miai.Fraction.class));
      }

      return obj;
    }

    public Optional<Slot<String>> getCarStatus() {
      return this.car_status;
    }

    public Optional<Slot<String>> getCarType() {
      return this.car_type;
    }

    public Optional<Slot<Miai.Fraction>> getDegree() {
      return this.degree;
    }

    public Optional<Slot<String>> getGoods() {
      return this.goods;
    }

    public Optional<Slot<String>> getIllegalAction() {
      return this.illegal_action;
    }

    public Optional<Slot<String>> getInjuryDegree() {
      return this.injury_degree;
    }

    public Optional<Slot<String>> getPunishType() {
      return this.punish_type;
    }

    public Optional<Slot<String>> getRoadCondition() {
      return this.road_condition;
    }

    public Optional<Slot<String>> getRoadType() {
      return this.road_type;
    }

    public Optional<Slot<String>> getSeat() {
      return this.seat;
    }

    /**
     * Output key order follows field order, car_type through degree; a legislation with no fields
     * set writes {}.
     */
    public static ObjectNode write(legislation object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if(object.car_type.isPresent()) {
        writer.set("car_type", IntentUtils.writeSlot(object.car_type.get()));
      }
      if(object.car_status.isPresent()) {
        writer.set("car_status", IntentUtils.writeSlot(object.car_status.get()));
      }
      if(object.seat.isPresent()) {
        writer.set("seat", IntentUtils.writeSlot(object.seat.get()));
      }
      if(object.road_type.isPresent()) {
        writer.set("road_type", IntentUtils.writeSlot(object.road_type.get()));
      }
      if(object.road_condition.isPresent()) {
        writer.set("road_condition", IntentUtils.writeSlot(object.road_condition.get()));
      }
      if(object.illegal_action.isPresent()) {
        writer.set("illegal_action", IntentUtils.writeSlot(object.illegal_action.get()));
      }
      if(object.punish_type.isPresent()) {
        writer.set("punish_type", IntentUtils.writeSlot(object.punish_type.get()));
      }
      if(object.goods.isPresent()) {
        writer.set("goods", IntentUtils.writeSlot(object.goods.get()));
      }
      if(object.injury_degree.isPresent()) {
        writer.set("injury_degree", IntentUtils.writeSlot(object.injury_degree.get()));
      }
      if(object.degree.isPresent()) {
        writer.set("degree", IntentUtils.writeSlot(object.degree.get()));
      }

      return writer;
    }

    /**
     * Setter parameters are camelCase but assign the snake_case fields; the JSON keys come from
     * the literals in read and write, not from these names.
     */
    public legislation setCarStatus(Slot<String> carStatus) {
      this.car_status = Optional.ofNullable(carStatus);
      return this;
    }

    public legislation setCarType(Slot<String> carType) {
      this.car_type = Optional.ofNullable(carType);
      return this;
    }

    public legislation setDegree(Slot<Miai.Fraction> degree) {
      this.degree = Optional.ofNullable(degree);
      return this;
    }

    public legislation setGoods(Slot<String> goods) {
      this.goods = Optional.ofNullable(goods);
      return this;
    }

    public legislation setIllegalAction(Slot<String> illegalAction) {
      this.illegal_action = Optional.ofNullable(illegalAction);
      return this;
    }

    public legislation setInjuryDegree(Slot<String> injuryDegree) {
      this.injury_degree = Optional.ofNullable(injuryDegree);
      return this;
    }

    public legislation setPunishType(Slot<String> punishType) {
      this.punish_type = Optional.ofNullable(punishType);
      return this;
    }

    public legislation setRoadCondition(Slot<String> roadCondition) {
      this.road_condition = Optional.ofNullable(roadCondition);
      return this;
    }

    public legislation setRoadType(Slot<String> roadType) {
      this.road_type = Optional.ofNullable(roadType);
      return this;
    }

    public legislation setSeat(Slot<String> seat) {
      this.seat = Optional.ofNullable(seat);
      return this;
    }
  }

  /**
   * One optional String slot under the key "entity_name"; read and write share that key, so the
   * name survives a write then read.
   */
  public static class entity implements EntityType {
    private Optional<Slot<String>> entity_name = Optional.empty();

    public static entity read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      entity obj = new entity();
      if(reader.has("entity_name")) {
        obj.setEntityName(IntentUtils.readSlot(reader.get("entity_name"), String.class));
      }

      return obj;
    }

    public Optional<Slot<String>> getEntityName() {
      return this.entity_name;
    }

    /**
     * With entity_name empty the result is {}, which read turns back into an entity whose
     * entity_name is empty.
     */
    public static ObjectNode write(entity object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if(object.entity_name.isPresent()) {
        writer.set("entity_name", IntentUtils.writeSlot(object.entity_name.get()));
      }

      return writer;
    }

    /**
     * Goes through Optional.ofNullable like the other setters and returns this for chaining.
     */
    public entity setEntityName(Slot<String> entityName) {
      this.entity_name = Optional.ofNullable(entityName);
      return this;
    }
  }

}
