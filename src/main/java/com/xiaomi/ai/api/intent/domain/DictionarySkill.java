/*
 * Converts JSON objects to and from a dictionary skill intention entity whose only state is one
 * required entity_type. The static read and write delegate entirely to IntentUtils.readEntityType,
 * under the name "DictionarySkill", and to IntentUtils.writeEntityType; no extra keys are read or
 * written. The nested idiomSolitaire variant carries five required slots: three strings and two
 * integers. It reads and writes all five keys unconditionally.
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

/**
 * Same structure as DictionaryEntity but without the optional slots; entity() exposes entity_type
 * to IntentionEntity.
 */
public class DictionarySkill<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Variant whose five slots must all be set before write, because each is written without a
   * presence check.
   */
  public static class idiomSolitaire implements EntityType {
    @Required
    private Slot<String> idiom;

    /**
     * Read with Integer.class, as is pass_num, so these two slots carry numbers while the other
     * three carry strings.
     */
    @Required
    private Slot<Integer> correct_num;

    @Required
    private Slot<Integer> pass_num;

    @Required
    private Slot<String> history_idioms;

    @Required
    private Slot<String> user_action;

    public idiomSolitaire() {
    }

    /**
     * Each key is fetched with r.get and no has check, so a missing key reaches readSlot as a Java
     * null instead of being skipped.
     */
    public static idiomSolitaire read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      idiomSolitaire v = new idiomSolitaire();
      v.setIdiom(IntentUtils.readSlot(r.get("idiom"), String.class));
      v.setCorrectNum(IntentUtils.readSlot(r.get("correct_num"), Integer.class));
      v.setPassNum(IntentUtils.readSlot(r.get("pass_num"), Integer.class));
      v.setHistoryIdioms(IntentUtils.readSlot(r.get("history_idioms"), String.class));
      v.setUserAction(IntentUtils.readSlot(r.get("user_action"), String.class));
      return v;
    }

    /**
     * Uses the same five key names as read, so the output can be passed back through read to
     * rebuild the same slots.
     */
    public static ObjectNode write(idiomSolitaire v) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode w = IntentUtils.objectMapper.createObjectNode();
      w.set("idiom", IntentUtils.writeSlot(v.idiom));
      w.set("correct_num", IntentUtils.writeSlot(v.correct_num));
      w.set("pass_num", IntentUtils.writeSlot(v.pass_num));
      w.set("history_idioms", IntentUtils.writeSlot(v.history_idioms));
      w.set("user_action", IntentUtils.writeSlot(v.user_action));
      return w;
    }

    @Required
    public Slot<Integer> getCorrectNum() {
      return correct_num;
    }

    @Required
    public Slot<String> getHistoryIdioms() {
      return history_idioms;
    }

    @Required
    public Slot<String> getIdiom() {
      return idiom;
    }

    @Required
    public Slot<Integer> getPassNum() {
      return pass_num;
    }

    @Required
    public Slot<String> getUserAction() {
      return user_action;
    }

    @Required
    public idiomSolitaire setCorrectNum(Slot<Integer> correct_num) {
      this.correct_num = correct_num;
      return this;
    }

    @Required
    public idiomSolitaire setHistoryIdioms(Slot<String> history_idioms) {
      this.history_idioms = history_idioms;
      return this;
    }

    @Required
    public idiomSolitaire setIdiom(Slot<String> idiom) {
      this.idiom = idiom;
      return this;
    }

    @Required
    public idiomSolitaire setPassNum(Slot<Integer> pass_num) {
      this.pass_num = pass_num;
      return this;
    }

    @Required
    public idiomSolitaire setUserAction(Slot<String> user_action) {
      this.user_action = user_action;
      return this;
    }

    /**
     * Argument order is idiom, correct_num, pass_num, history_idioms, user_action. The two Integer
     * slots sit next to each other, so swapping them still compiles.
     */
    public idiomSolitaire(Slot<String> idiom, Slot<Integer> correct_num, Slot<Integer> pass_num, Slot<String> history_idioms, Slot<String> user_action) {
      this.idiom = idiom;
      this.correct_num = correct_num;
      this.pass_num = pass_num;
      this.history_idioms = history_idioms;
      this.user_action = user_action;
    }
  }

  @Required
  private T entity_type;

  public DictionarySkill() {
  }

  /**
   * The whole variant, including any idiomSolitaire fields, comes from readEntityType; this class
   * adds nothing on top.
   */
  public static DictionarySkill read(JsonNode r, Optional<String> entityName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    return new DictionarySkill(IntentUtils.readEntityType(r, "DictionarySkill", entityName));
  }

  /**
   * The cast means writeEntityType must yield an object node, even though the declared return type
   * is the wider JsonNode.
   */
  public static JsonNode write(DictionarySkill dictionarySkill) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return (ObjectNode) IntentUtils.writeEntityType(dictionarySkill.entity_type);
  }

  @Override
  protected T entity() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  /**
   * Stores the value as given; null is not wrapped or rejected, and it is passed to
   * writeEntityType on write.
   */
  @Required
  public DictionarySkill setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public DictionarySkill(T entity_type) {
    this.entity_type = entity_type;
  }
}
