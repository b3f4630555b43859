/*
 * Maps a reasoning record about a person between a JSON object and typed slots. It holds an
 * entity-type marker, the required head, table and block slots, and an optional semantic_info
 * slot. read resolves the entity type through readEntityType, using the literal "PersonReasoning"
 * and the caller's qualifier, then fills the slots. write starts from the entity type's own node
 * and adds the slots onto it. The nested reverseLookup, multiHop and existenceAndWhetherOrNot
 * types are stateless markers that can serve as T.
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
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;

public class PersonReasoning<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  @Required
  private Slot<String> head;

  @Required
  private Slot<Map<String, String>> table;

  @Required
  private Slot<String> block;

  /**
   * Starts as Optional.empty(), so write leaves out semantic_info unless read found the key or
   * setSemanticInfo stored a slot.
   */
  private Optional<Slot<Knowledge.SemanticInfo>> semantic_info = Optional.empty();

  public PersonReasoning() {
  }

  /**
   * Sets only the entity type; read uses this constructor and then fills the slots through
   * setters.
   */
  public PersonReasoning(T entity_type) {
    this.entity_type = entity_type;
  }

  public PersonReasoning(T entity_type, Slot<String> head, Slot<Map<String, String>> table, Slot<String> block) {
    this.entity_type = entity_type;
    this.head = head;
    this.table = table;
    this.block = block;
  }

  public static PersonReasoning read(JsonNode iReader, Optional<String> qualifier) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The entity type is resolved before any slot so the result can be constructed with it; the
    // qualifier is used only here.
    EntityType entity_type = IntentUtils.readEntityType(iReader, "PersonReasoning", qualifier);
    PersonReasoning result = new PersonReasoning(entity_type);
    result.setHead(IntentUtils.readSlot(iReader.get("head"), String.class));
    // Map.class carries no key or value types; the raw PersonReasoning result lets the slot reach
    // setTable.
    result.setTable(IntentUtils.readSlot(iReader.get("table"), Map.class));
    result.setBlock(IntentUtils.readSlot(iReader.get("block"), String.class));
    // Only semantic_info is guarded by has; head, table and block are read unconditionally, in the
    // same order write emits them.
    if (iReader.has("semantic_info")) {
      result.setSemanticInfo(IntentUtils.readSlot(iReader.get("semantic_info"), Knowledge.SemanticInfo.class));
    }

    return result;
  }

  public static JsonNode write(PersonReasoning intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The slots are set on the node built for entity_type, so both share one JSON object. If
    // writeEntityType returned a node that is not an ObjectNode, this cast would throw
    // ClassCastException.
    ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
    result.set("head", IntentUtils.writeSlot(intention.head));
    result.set("table", IntentUtils.writeSlot(intention.table));
    result.set("block", IntentUtils.writeSlot(intention.block));
    if (intention.semantic_info.isPresent()) {
      result.set("semantic_info", IntentUtils.writeSlot((Slot)intention.semantic_info.get()));
    }

    return result;
  }

  /**
   * Returns the stored marker rather than a new general, so it is null until read, a constructor
   * taking entity_type, or setEntityType has set it.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getBlock() {
    return this.block;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getHead() {
    return this.head;
  }

  public Optional<Slot<Knowledge.SemanticInfo>> getSemanticInfo() {
    return this.semantic_info;
  }

  @Required
  public Slot<Map<String, String>> getTable() {
    return this.table;
  }

  @Required
  public PersonReasoning setBlock(Slot<String> block) {
    this.block = block;
    return this;
  }

  @Required
  public PersonReasoning setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public PersonReasoning setHead(Slot<String> head) {
    this.head = head;
    return this;
  }

  public PersonReasoning setSemanticInfo(Slot<Knowledge.SemanticInfo> semantic_info) {
    this.semantic_info = Optional.ofNullable(semantic_info);
    return this;
  }

  @Required
  public PersonReasoning setTable(Slot<Map<String, String>> table) {
    this.table = table;
    return this;
  }

  /**
   * Stateless marker: read ignores iReader and returns a new instance, and write returns a new
   * empty object node, so only the class identifies the kind.
   */
  public static class reverseLookup implements EntityType {
    public reverseLookup() {
    }

    public static reverseLookup read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      reverseLookup result = new reverseLookup();
      return result;
    }

    public static ObjectNode write(reverseLookup intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Same stateless pattern as reverseLookup, differing only by class.
   */
  public static class multiHop implements EntityType {
    public multiHop() {
    }

    public static multiHop read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      multiHop result = new multiHop();
      return result;
    }

    public static ObjectNode write(multiHop intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Same stateless pattern as reverseLookup, differing only by class.
   */
  public static class existenceAndWhetherOrNot implements EntityType {
    public existenceAndWhetherOrNot() {
    }

    public static existenceAndWhetherOrNot read(JsonNode iReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      existenceAndWhetherOrNot result = new existenceAndWhetherOrNot();
      return result;
    }

    public static ObjectNode write(existenceAndWhetherOrNot intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
