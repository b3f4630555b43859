/*
 * Maps a record of three slots (head, table and block) between a JSON object and typed slots. read
 * fills each required slot from the key of the same name, and write emits exactly those three
 * keys, in the same order, into a new object node. No entity type is read or written, and entity()
 * supplies a fresh general instead.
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

public class PersonInference<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private Slot<String> head;

  @Required
  private Slot<Map<String, String>> table;

  @Required
  private Slot<String> block;

  public PersonInference() {
  }

  public PersonInference(Slot<String> head, Slot<Map<String, String>> table, Slot<String> block) {
    this.head = head;
    this.table = table;
    this.block = block;
  }

  /**
   * The qualifier parameter is not consulted. All three keys are read without a has check, so an
   * absent key yields null from JsonNode.get before readSlot sees it.
   */
  public static PersonInference read(JsonNode iReader, Optional<String> qualifier) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    PersonInference result = new PersonInference();
    result.setHead(IntentUtils.readSlot(iReader.get("head"), String.class));
    // Map.class carries no key or value types; the raw PersonInference result lets the slot pass
    // to setTable.
    result.setTable(IntentUtils.readSlot(iReader.get("table"), Map.class));
    result.setBlock(IntentUtils.readSlot(iReader.get("block"), String.class));
    return result;
  }

  public static JsonNode write(PersonInference intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Starts from a new empty object because there is no entity type to write.
    ObjectNode result = IntentUtils.objectMapper.createObjectNode();
    result.set("head", IntentUtils.writeSlot(intention.head));
    result.set("table", IntentUtils.writeSlot(intention.table));
    result.set("block", IntentUtils.writeSlot(intention.block));
    return result;
  }

  @Override
  protected T entity() {
    return (T) new general();
  }

  @Required
  public Slot<String> getBlock() {
    return this.block;
  }

  @Required
  public Slot<String> getHead() {
    return this.head;
  }

  @Required
  public Slot<Map<String, String>> getTable() {
    return this.table;
  }

  @Required
  public PersonInference setBlock(Slot<String> block) {
    this.block = block;
    return this;
  }

  @Required
  public PersonInference setHead(Slot<String> head) {
    this.head = head;
    return this;
  }

  @Required
  public PersonInference setTable(Slot<Map<String, String>> table) {
    this.table = table;
    return this;
  }
}
