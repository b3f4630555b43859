/*
 * Maps a verse intent entity to and from Jackson JSON trees using six optional string slots: poet,
 * name, dynasty, type, tag and property. read copies each slot only when its key is present, and
 * write emits only the slots that are set. This keeps the read/write round trip symmetric. No
 * entity type is stored or read here; entity() supplies a general instance instead.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Verse<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Every field starts empty, so a fresh Verse writes as {}.
   */
  private Optional<Slot<String>> poet = Optional.empty();

  private Optional<Slot<String>> name = Optional.empty();

  private Optional<Slot<String>> dynasty = Optional.empty();

  private Optional<Slot<String>> type = Optional.empty();

  private Optional<Slot<String>> tag = Optional.empty();

  private Optional<Slot<String>> property = Optional.empty();

  public Verse() {
  }

  public static Verse read(JsonNode r, Optional<String> domain)
    throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // Built with the no-arg constructor because no entity type is decoded from r.
    Verse o = new Verse();
    if (r.has("poet")) {
      o.setPoet(IntentUtils.readSlot(r.get("poet"), String.class));

    }
    if (r.has("name")) {
      o.setName(IntentUtils.readSlot(r.get("name"), String.class));

    }
    if (r.has("dynasty")) {
      o.setDynasty(IntentUtils.readSlot(r.get("dynasty"), String.class));

    }
    if (r.has("type")) {
      o.setType(IntentUtils.readSlot(r.get("type"), String.class));

    }
    if (r.has("tag")) {
      o.setTag(IntentUtils.readSlot(r.get("tag"), String.class));

    }
    if (r.has("property")) {
      o.setProperty(IntentUtils.readSlot(r.get("property"), String.class));

    }
    return o;
  }

  public static JsonNode write(Verse i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Unlike the entity-typed classes, output starts from a fresh empty node. For example, a Verse
    // with only poet and name set writes {"poet": ..., "name": ...} and nothing else.
    ObjectNode w = IntentUtils.objectMapper.createObjectNode();
    if (i.poet.isPresent()) {
      w.set("poet", IntentUtils.writeSlot((Slot) i.poet.get()));

    }
    if (i.name.isPresent()) {
      w.set("name", IntentUtils.writeSlot((Slot) i.name.get()));

    }
    if (i.dynasty.isPresent()) {
      w.set("dynasty", IntentUtils.writeSlot((Slot) i.dynasty.get()));

    }
    if (i.type.isPresent()) {
      w.set("type", IntentUtils.writeSlot((Slot) i.type.get()));

    }
    if (i.tag.isPresent()) {
      w.set("tag", IntentUtils.writeSlot((Slot) i.tag.get()));

    }
    if (i.property.isPresent()) {
      w.set("property", IntentUtils.writeSlot((Slot) i.property.get()));

    }
    return w;
  }
  @Override
  protected T entity() {
    // Returns a new general on every call, cast to T, since this class keeps no entity_type field.
    return (T) new general();
  }

  public Optional<Slot<String>> getDynasty() {
    return dynasty;
  }

  public Optional<Slot<String>> getName() {
    return name;
  }

  public Optional<Slot<String>> getPoet() {
    return poet;
  }

  public Optional<Slot<String>> getProperty() {
    return property;
  }

  public Optional<Slot<String>> getTag() {
    return tag;
  }

  public Optional<Slot<String>> getType() {
    return type;
  }

  public Verse setDynasty(Slot<String> value) {
    // Each setter wraps with ofNullable, so null resets the field to empty and drops its key on
    // write; the setters return this for chaining.
    this.dynasty = Optional.ofNullable(value);
    return this;
  }
  public Verse setName(Slot<String> value) {
    this.name = Optional.ofNullable(value);
    return this;
  }
  public Verse setPoet(Slot<String> value) {
    this.poet = Optional.ofNullable(value);
    return this;
  }
  public Verse setProperty(Slot<String> value) {
    this.property = Optional.ofNullable(value);
    return this;
  }
  public Verse setTag(Slot<String> value) {
    this.tag = Optional.ofNullable(value);
    return this;
  }
  public Verse setType(Slot<String> value) {
    this.type = Optional.ofNullable(value);
    return this;
  }


}
