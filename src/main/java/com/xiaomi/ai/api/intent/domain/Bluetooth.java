/*
 * Maps a Bluetooth intent to and from Jackson JSON trees. Read gets the required entity type from
 * IntentUtils.readEntityType under the name "Bluetooth", then reads an optional "delay" slot as a
 * Miai.Duration. Write starts from IntentUtils.writeEntityType's node and adds "delay" only when
 * it is set. The nested classes are the entity-type payloads: three have no fields, and
 * notification holds an optional Boolean under "disconnect".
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

public class Bluetooth<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Payload with no fields. Read ignores the node and write always returns an empty object;
   * setting and status behave the same way.
   */
  public static class finding implements EntityType {
    public static finding read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      finding entity = new finding();
      return entity;
    }

    public static ObjectNode write(finding entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * Payload with a single optional Boolean slot. A key missing on read leaves it empty, and an
   * empty slot means the key is left out on write.
   */
  public static class notification implements EntityType {
    private Optional<Slot<Boolean>> disconnect = Optional.empty();

    public static notification read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      notification entity = new notification();
      if (reader.has("disconnect")) {
        entity.setDisconnect(IntentUtils.<Boolean>readSlot(reader.get("disconnect"), Boolean.class));
      }
      return entity;
    }

    public static ObjectNode write(notification entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (entity.disconnect.isPresent()) {
        writer.set("disconnect", IntentUtils.writeSlot(entity.disconnect.get()));
      }
      return writer;
    }

    public Optional<Slot<Boolean>> getDisconnect() {
      return this.disconnect;
    }

    /**
     * Replaces the slot and returns this for chaining.
     */
    public notification setDisconnect(Slot<Boolean> disconnect) {
      this.disconnect = Optional.<Slot<Boolean>>ofNullable(disconnect);
      return this;
    }
  }

  public static class setting implements EntityType {
    public static setting read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      setting entity = new setting();
      return entity;
    }

    public static ObjectNode write(setting entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  public static class status implements EntityType {
    public static status read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      status entity = new status();
      return entity;
    }

    public static ObjectNode write(status entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      return writer;
    }
  }

  /**
   * The only optional slot of this entity. It stays empty unless a "delay" key is read or setDelay
   * is called.
   */
  private Optional<Slot<Miai.Duration>> delay = Optional.empty();

  @Required
  private T entity_type;

  public Bluetooth() {
  }

  public Bluetooth(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Returns a raw type. The entity type is resolved before any slot, so the constructor receives
   * it first.
   */
  public static Bluetooth read(JsonNode reader, Optional<String> entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    Bluetooth entity = new Bluetooth<>(IntentUtils.readEntityType(reader, "Bluetooth", entityType));
    if (reader.has("delay")) {
      entity.setDelay(IntentUtils.<Miai.Duration>readSlot(reader.get("delay"), Miai.Duration.class));
    }
    return entity;
  }

  public static JsonNode write(Bluetooth entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast lets "delay" be set on the node. A non-object node from writeEntityType throws
    // ClassCastException here.
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);
    if (entity.delay.isPresent()) {
      // The raw Slot cast is needed because the raw Bluetooth parameter erases delay's generic
      // type, so get() returns Object.
      writer.set("delay", IntentUtils.writeSlot((Slot) entity.delay.get()));
    }
    return writer;
  }

  /**
   * Returns the stored type. It is null after the no-argument constructor until setEntityType
   * runs.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  public Optional<Slot<Miai.Duration>> getDelay() {
    return this.delay;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Bluetooth setDelay(Slot<Miai.Duration> delay) {
    this.delay = Optional.<Slot<Miai.Duration>>ofNullable(delay);
    return this;
  }

  /**
   * Returns this, so it can be chained with setDelay.
   */
  @Required
  public Bluetooth setEntityType(T entity) {
    this.entity_type = entity;
    return this;
  }
}
