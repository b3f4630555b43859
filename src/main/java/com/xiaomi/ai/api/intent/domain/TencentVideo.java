/*
 * Maps a TencentVideo intent between a Jackson JSON tree and a typed object. Unlike the device
 * domains, the outer entity has no optional shared slots. It carries a required package_name
 * beside the entity type, and read and write handle that key unconditionally. The entity type
 * comes from IntentUtils.readEntityType under the domain name "TencentVideo", and each nested type
 * reads and writes only its own name slot.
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

public class TencentVideo<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Here name is required. Read calls get without a has() check and write always emits the name
   * key, unlike page and videoName, where name is optional.
   */
  public static class channel implements EntityType {
    @Required
    private Slot<String> name;

    public channel() {
    }

    public channel(Slot<String> aName) {
      name = aName;
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public channel setName(final Slot<String> aName) {
      name = aName;
      return this;
    }

    public static channel read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      channel lEntityType = new channel();
      // When the node has no name key, get returns null, and readSlot receives that null.
      lEntityType.setName(IntentUtils.<String>readSlot(aIntentReader.get("name"),String.class));
      return lEntityType;
    }

    public static ObjectNode write(channel lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      lEntity.set("name",IntentUtils.writeSlot(lEntityType.name));
      return lEntity;
    }
  }

  /**
   * Name is optional: read sets it only when the key exists and write omits it when empty, so an
   * empty JSON object round-trips to an empty object.
   */
  public static class page implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public Optional<Slot<String>> getName() {
      return name;
    }

    public page setName(final Slot<String> aName) {
      name = Optional.ofNullable(aName);
      return this;
    }

    public static page read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      page lEntityType = new page();
      if (aIntentReader.has("name")) {
        lEntityType.setName(IntentUtils.<String>readSlot(aIntentReader.get("name"),String.class));
      }
      return lEntityType;
    }

    public static ObjectNode write(page lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      if (lEntityType.name.isPresent()) {
        lEntity.set("name",IntentUtils.writeSlot(lEntityType.name.get()));
      }
      return lEntity;
    }
  }

  /**
   * Handles name exactly as page does; the two differ only in which entity type the class stands
   * for.
   */
  public static class videoName implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public Optional<Slot<String>> getName() {
      return name;
    }

    public videoName setName(final Slot<String> aName) {
      name = Optional.ofNullable(aName);
      return this;
    }

    public static videoName read(JsonNode aIntentReader) throws JsonProcessingException, 
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      videoName lEntityType = new videoName();
      if (aIntentReader.has("name")) {
        lEntityType.setName(IntentUtils.<String>readSlot(aIntentReader.get("name"),String.class));
      }
      return lEntityType;
    }

    public static ObjectNode write(videoName lEntityType) throws InvocationTargetException, 
        NoSuchMethodException, IllegalAccessException {
      ObjectNode lEntity = IntentUtils.objectMapper.createObjectNode();
      if (lEntityType.name.isPresent()) {
        lEntity.set("name",IntentUtils.writeSlot(lEntityType.name.get()));
      }
      return lEntity;
    }
  }

  public TencentVideo() {
  }

  public TencentVideo(T aEntityType) {
    entity_type = aEntityType;
  }

  /**
   * Sets both required fields at once. The other constructors leave package_name null until
   * setPackageName is called.
   */
  public TencentVideo(T aEntityType,Slot<String> aPackageName) {
    entity_type = aEntityType;
    package_name = aPackageName;
  }

  @Required
  private T entity_type;

  @Required
  private Slot<String> package_name;

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Slot<String> getPackageName() {
    return package_name;
  }

  @Required
  public TencentVideo setEntityType(final T aEntityType) {
    entity_type = aEntityType;
    return this;
  }

  @Required
  public TencentVideo setPackageName(final Slot<String> aPackageName) {
    package_name = aPackageName;
    return this;
  }

  public static TencentVideo read(JsonNode aIntentReader, Optional<String> aName) throws InvocationTargetException,
      NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    TencentVideo lIntentionEntity = new TencentVideo<>(IntentUtils.<EntityType>readEntityType(aIntentReader,"TencentVideo",aName));
    // Package_name is read without a has() check, so a node missing it passes null from get into
    // readSlot.
    lIntentionEntity.setPackageName(IntentUtils.<String>readSlot(aIntentReader.get("package_name"),String.class));
    return lIntentionEntity;
  }

  public static JsonNode write(TencentVideo aIntentionEntity) throws InvocationTargetException, 
      NoSuchMethodException, IllegalAccessException {
    ObjectNode lIntentWriter = (ObjectNode) IntentUtils.<EntityType>writeEntityType(aIntentionEntity.entity_type);
    // Always writes package_name, even when the field was never set.
    lIntentWriter.set("package_name",IntentUtils.writeSlot(aIntentionEntity.package_name));
    return lIntentWriter;
  }

  /**
   * Returns entity_type directly to the IntentionEntity base.
   */
  @Override
  protected T entity() {
    return entity_type;
  }
}
