/*
 * Maps one intent domain between Jackson JSON trees and Java objects: the outer generic wrapper
 * holds a single entity_type value, and the nested flyingFlowerOrder type holds the slots of one
 * entity. Reading passes the node, the domain label "PoemSkill" and the caller's ctx to
 * IntentUtils.readEntityType and wraps the result. Writing hands the stored value back to
 * IntentUtils.writeEntityType. The nested type's read and write mirror each other over the same
 * JSON keys, so a key renamed in one must be renamed in the other.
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

public class PoemSkill<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  public PoemSkill() {
  }

  /**
   * Only the label and ctx are added to o; no other key of o is examined at this level.
   */
  public static PoemSkill read(JsonNode o, Optional<String> ctx)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    return new PoemSkill(
      IntentUtils.readEntityType(o, "PoemSkill", ctx)
    );
  }

  /**
   * The cast to ObjectNode throws ClassCastException if writeEntityType returns any other node
   * kind.
   */
  public static JsonNode write(PoemSkill entity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    return (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
  }

  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public PoemSkill setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public PoemSkill(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Holds seven required slots and one optional count; read fills them from keys with the same
   * names and write emits them under those names, so the key strings in both methods must stay in
   * step.
   */
  public static class flyingFlowerOrder implements EntityType {
    /**
     * 关键字
     */
    @Required
    private Slot<String> key;

    /**
     * 用户挑战的诗句
     */
    @Required
    private Slot<String> verse;

    /**
     * 已正确接龙的诗句条数
     */
    @Required
    private Slot<Integer> correctNum;

    /**
     * 已提示的条数
     */
    @Required
    private Slot<Integer> promptNum;

    /**
     * 已接过的条数
     */
    @Required
    private Slot<Integer> passNum;

    /**
     * Required like its neighbours and carried under the JSON key "historyVerses".
     */
    @Required
    private Slot<String> historyVerses;

    /**
     * 用户接龙等的操作命令
     */
    @Required
    private Slot<String> userAction;

    /**
     * Starts empty, so an instance built by either constructor has no outVerseNum until
     * setOutVerseNum receives a non-null slot.
     */
    private Optional<Slot<Integer>> outVerseNum = Optional.empty();


    public flyingFlowerOrder() {
    }

    /**
     * Each required key is fetched with o.get without a presence check, so a missing key passes
     * null to IntentUtils.readSlot; only outVerseNum is guarded by o.has, and without that key it
     * stays Optional.empty.
     */
    public static flyingFlowerOrder read(JsonNode o)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      flyingFlowerOrder instance = new flyingFlowerOrder();
      instance.setKey(IntentUtils.readSlot(o.get("key"), String.class));
      instance.setVerse(IntentUtils.readSlot(o.get("verse"), String.class));
      instance.setCorrectNum(IntentUtils.readSlot(o.get("correctNum"), Integer.class));
      instance.setPromptNum(IntentUtils.readSlot(o.get("promptNum"), Integer.class));
      instance.setPassNum(IntentUtils.readSlot(o.get("passNum"), Integer.class));
      instance.setHistoryVerses(IntentUtils.readSlot(o.get("historyVerses"), String.class));
      instance.setUserAction(IntentUtils.readSlot(o.get("userAction"), String.class));
      if (o.has("outVerseNum")) {
        instance.setOutVerseNum(IntentUtils.readSlot(o.get("outVerseNum"), Integer.class));
      }
      return instance;
    }

    /**
     * Writes the seven required keys unconditionally, then adds outVerseNum only when present, so
     * an instance whose optional slot was never set serializes without that key.
     */
    public static ObjectNode write(flyingFlowerOrder entity)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode o = IntentUtils.objectMapper.createObjectNode();
      o.set("key", IntentUtils.writeSlot(entity.key));
      o.set("verse", IntentUtils.writeSlot(entity.verse));
      o.set("correctNum", IntentUtils.writeSlot(entity.correctNum));
      o.set("promptNum", IntentUtils.writeSlot(entity.promptNum));
      o.set("passNum", IntentUtils.writeSlot(entity.passNum));
      o.set("historyVerses", IntentUtils.writeSlot(entity.historyVerses));
      o.set("userAction", IntentUtils.writeSlot(entity.userAction));
      if (entity.outVerseNum.isPresent()) {
        o.set("outVerseNum", IntentUtils.writeSlot(entity.outVerseNum.get()));
      }
      return o;
    }

    @Required
    public Slot<Integer> getCorrectNum() {
      return this.correctNum;
    }

    @Required
    public Slot<String> getHistoryVerses() {
      return this.historyVerses;
    }

    @Required
    public Slot<String> getKey() {
      return this.key;
    }

    public Optional<Slot<Integer>> getOutVerseNum() {
      return this.outVerseNum;
    }

    @Required
    public Slot<Integer> getPassNum() {
      return this.passNum;
    }

    @Required
    public Slot<Integer> getPromptNum() {
      return this.promptNum;
    }

    @Required
    public Slot<String> getUserAction() {
      return this.userAction;
    }

    @Required
    public Slot<String> getVerse() {
      return this.verse;
    }

    @Required
    public flyingFlowerOrder setCorrectNum(Slot<Integer> correctNum) {
      this.correctNum = correctNum;
      return this;
    }

    @Required
    public flyingFlowerOrder setHistoryVerses(Slot<String> historyVerses) {
      this.historyVerses = historyVerses;
      return this;
    }

    @Required
    public flyingFlowerOrder setKey(Slot<String> key) {
      this.key = key;
      return this;
    }

    /**
     * Optional.ofNullable turns null into an empty value, which makes write omit outVerseNum
     * instead of writing a null.
     */
    public flyingFlowerOrder setOutVerseNum(Slot<Integer> outVerseNum) {
      this.outVerseNum = Optional.ofNullable(outVerseNum);
      return this;
    }

    @Required
    public flyingFlowerOrder setPassNum(Slot<Integer> passNum) {
      this.passNum = passNum;
      return this;
    }

    @Required
    public flyingFlowerOrder setPromptNum(Slot<Integer> promptNum) {
      this.promptNum = promptNum;
      return this;
    }

    @Required
    public flyingFlowerOrder setUserAction(Slot<String> userAction) {
      this.userAction = userAction;
      return this;
    }

    @Required
    public flyingFlowerOrder setVerse(Slot<String> verse) {
      this.verse = verse;
      return this;
    }

    /**
     * Sets only the seven required slots; outVerseNum keeps its empty default.
     */
    public flyingFlowerOrder(Slot<String> key, Slot<String> verse, Slot<Integer> correctNum,
        Slot<Integer> promptNum, Slot<Integer> passNum, Slot<String> historyVerses,
        Slot<String> userAction) {
      this.key = key;
      this.verse = verse;
      this.correctNum = correctNum;
      this.promptNum = promptNum;
      this.passNum = passNum;
      this.historyVerses = historyVerses;
      this.userAction = userAction;
    }
  }
}
