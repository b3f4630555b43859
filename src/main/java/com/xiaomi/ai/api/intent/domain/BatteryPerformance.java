/*
 * Maps a battery-performance intent to and from Jackson JSON trees. Read gets the required entity
 * type from IntentUtils.readEntityType under the name "BatteryPerformance", then reads the one
 * optional "page" slot. Write starts from IntentUtils.writeEntityType's node and adds "page" only
 * when it is set. The nested classes are the entity-type payloads: two have no fields and one
 * holds a BatteryIndicator name. The two enums give the values the page and indicator slots can
 * take.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class BatteryPerformance<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Settings pages whose lookup strings start in lower case while the constants start in upper
   * case. So find("powerManagement") returns PowerManagement, but find("PowerManagement") falls
   * back to PowerPerformance.
   */
  public enum BatteryIndicatorPage {
    @JsonEnumDefaultValue PowerPerformance(1, "powerPerformance"),
    PowerManagement(2, "powerManagement"),
    UsageStatistics(3, "usageStatistics");

    private int id;

    private String name;

    private BatteryIndicatorPage(int id, String name) {
      this.id = id;
      this.name = name;
    }

    // Unknown names fall back to the first constant.
    public static BatteryIndicatorPage find(String name) {
      BatteryIndicatorPage[] values = values();
      for (BatteryIndicatorPage value : values) {
        // Exact, case-sensitive match on the lookup string. A null argument matches nothing and
        // yields PowerPerformance.
        if (value.name.equals(name)) {
          return value;
        }
      }
      return values.length > 0 ? values[0] : null;
    }

    public static BatteryIndicatorPage read(String name) {
      return find(name);
    }

    /**
     * Returns the lower-case lookup string, which read maps back to the same constant. A null
     * value throws NullPointerException.
     */
    public static String write(BatteryIndicatorPage value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * Has a single constant, so find returns Percentage for any input, whether or not it matches.
   */
  public enum BatteryIndicator {
    @JsonEnumDefaultValue Percentage(1, "Percentage");

    private int id;

    private String name;

    private BatteryIndicator(int id, String name) {
      this.id = id;
      this.name = name;
    }

    // Unknown names fall back to the first constant.
    public static BatteryIndicator find(String name) {
      BatteryIndicator[] values = values();
      for (BatteryIndicator value : values) {
        // Only the exact string "Percentage" matches. Anything else, including null, reaches the
        // fallback and gets the same constant.
        if (value.name.equals(name)) {
          return value;
        }
      }
      return values.length > 0 ? values[0] : null;
    }

    public static BatteryIndicator read(String name) {
      return find(name);
    }

    public static String write(BatteryIndicator value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * Payload with no fields. Read ignores the node and write always gives an empty object, and
   * usageStats behaves the same way.
   */
  public static class endurance implements EntityType {
    public static endurance read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      endurance entity = new endurance();
      return entity;
    }

    public static ObjectNode write(endurance entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  public static class usageStats implements EntityType {
    public static usageStats read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      usageStats entity = new usageStats();
      return entity;
    }

    public static ObjectNode write(usageStats entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Payload with an optional BatteryIndicator slot under "name". A missing key leaves it empty,
   * and it is written back only when present.
   */
  public static class indicator implements EntityType {
    private Optional<Slot<BatteryIndicator>> name = Optional.empty();

    public static indicator read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      indicator entity = new indicator();
      if (reader.has("name")) {
        entity.setName(IntentUtils.<BatteryIndicator>readSlot(reader.get("name"), BatteryIndicator.class));
      }
      return entity;
    }

    public static ObjectNode write(indicator entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (entity.name.isPresent()) {
        writer.set("name", IntentUtils.writeSlot(entity.name.get()));
      }
      return writer;
    }

    public Optional<Slot<BatteryIndicator>> getName() {
      return this.name;
    }

    public indicator setName(Slot<BatteryIndicator> name) {
      this.name = Optional.<Slot<BatteryIndicator>>ofNullable(name);
      return this;
    }
  }

  /**
   * The only optional slot of this entity. It stays empty until read finds a "page" key or setPage
   * is called.
   */
  private Optional<Slot<BatteryIndicatorPage>> page = Optional.empty();

  @Required
  private T entity_type;

  public BatteryPerformance() {
  }

  public BatteryPerformance(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Returns a raw type. Only the "page" key is read here; any other slot key in the node is
   * ignored.
   */
  public static BatteryPerformance read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    BatteryPerformance entity = new BatteryPerformance<>(IntentUtils.readEntityType(reader, "BatteryPerformance", entityType));
    if (reader.has("page")) {
      entity.setPage(IntentUtils.<BatteryIndicatorPage>readSlot(reader.get("page"), BatteryIndicatorPage.class));
    }
    return entity;
  }

  public static JsonNode write(BatteryPerformance entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast lets "page" be added to the node. A non-object node from writeEntityType throws
    // ClassCastException.
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);
    if (entity.page.isPresent()) {
      // The raw Slot cast is needed because the raw parameter type erases page's generic type, so
      // get() returns Object.
      writer.set("page", IntentUtils.writeSlot((Slot) entity.page.get()));
    }
    return writer;
  }

  /**
   * Returns the stored type, which is null if the entity was built with the no-argument
   * constructor and never given one.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<BatteryIndicatorPage>> getPage() {
    return this.page;
  }

  @Required
  public BatteryPerformance setEntityType(T entity) {
    this.entity_type = entity;
    return this;
  }

  /**
   * Replaces the page and returns this, so it can be chained with setEntityType.
   */
  public BatteryPerformance setPage(Slot<BatteryIndicatorPage> page) {
    this.page = Optional.<Slot<BatteryIndicatorPage>>ofNullable(page);
    return this;
  }
}
