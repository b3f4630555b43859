/*
 * Maps a DianPing intent entity to and from JSON: a required entity type T, built and serialized
 * through IntentUtils under the domain name "DianPing", plus an optional package_name slot. read
 * builds the entity type first, then takes package_name only if that key is present. write starts
 * from the entity type's ObjectNode and adds package_name only when present. The two entity-type
 * variants, search and page, each hold one optional string slot, keyword and name respectively,
 * handled the same way.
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

public class DianPing<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private T entity_type;

  /**
   * Starts empty, so a missing key on read and a value never set both lead write to emit nothing.
   */
  private Optional<Slot<String>> package_name = Optional.empty();

  public static DianPing read(JsonNode node, Optional<String> path)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
      DianPing obj = new DianPing(IntentUtils.readEntityType(node, "DianPing", path));
      if(node.has("package_name")) {
        obj.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
      }
      return obj;
  }

  public static JsonNode write(DianPing customEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      // The cast requires writeEntityType to return an ObjectNode. package_name is put on that
      // node beside the entity type's own fields.
      ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(customEntity.entity_type);
      if(customEntity.package_name.isPresent()) {
        node.put("package_name", IntentUtils.writeSlot(customEntity.package_name.get()));
      }
      return node;
  }

  @Override
  protected T entity() {
      return entity_type;
  }

  public DianPing() {
  }

  @Required
  public T getEntityType() {
      return entity_type;
  }

  public Optional<Slot<String>> getPackageName() {
      return package_name;
  }

  @Required
  public DianPing setEntityType(T value) {
      this.entity_type = value;
      return this;
  }

  public DianPing setPackageName(Slot<String> value) {
      // ofNullable accepts null. Returns this for chaining.
      this.package_name = Optional.ofNullable(value);
      return this;
  }

  /**
   * Only the entity type is set here; package_name stays empty until setPackageName is called.
   */
  public DianPing(T entity_type) {
      this.entity_type = entity_type;
      }

  public static class search implements EntityType
  {
    /**
     * Stays empty when read saw no keyword key, and write then returns {}. Once setKeyword has
     * been given a slot, write emits a keyword key built from it by writeSlot.
     */
    private Optional<Slot<String>> keyword = Optional.empty();

    public static search read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      search obj = new search();
      if(node.has("keyword")) {
        obj.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
      }
      return obj;
    }

    public static ObjectNode write(search entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      if(entity.keyword.isPresent()) {
        node.put("keyword", IntentUtils.writeSlot(entity.keyword.get()));
      }
      return node;
    }

    public Optional<Slot<String>> getKeyword() {
      return keyword;
    }

    public search setKeyword(Slot<String> value) {
      this.keyword = Optional.ofNullable(value);
      return this;
    }

  }

  public static class page implements EntityType
  {
    /**
     * Follows the same optional pattern as search.keyword, keyed by name.
     */
    private Optional<Slot<String>> name = Optional.empty();

    public static page read(JsonNode node)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      page obj = new page();
      if(node.has("name")) {
        obj.setName(IntentUtils.readSlot(node.get("name"), String.class));
      }
      return obj;
    }

    public static ObjectNode write(page entity)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      if(entity.name.isPresent()) {
        node.put("name", IntentUtils.writeSlot(entity.name.get()));
      }
      return node;
    }

    public Optional<Slot<String>> getName() {
      return name;
    }

    public page setName(Slot<String> value) {
      this.name = Optional.ofNullable(value);
      return this;
    }

  }
}
