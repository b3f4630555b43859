/*
 * Maps a person-info record between a JSON object and typed slots, with name and more required and
 * lexicon, individual and info_box optional. read ignores the qualifier, reads the required keys
 * unconditionally and reads the optional ones only when the node has them. write emits the same
 * keys in the same order, skipping optionals that are not present. It matches PersonEntity minus
 * entity_type, modifiers and semantic_info, and its entity() always builds a new general.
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

public class PersonInfo<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private Slot<Miai.Artist> name;

  @Required
  private Slot<Integer> more;

  /**
   * Starts empty, so write omits lexicon unless read found the key or setLexicon stored a slot.
   */
  private Optional<Slot<Knowledge.Lexicon>> lexicon = Optional.empty();

  private Optional<Slot<Knowledge.Individual>> individual = Optional.empty();

  private Optional<Slot<Knowledge.InfoBox>> info_box = Optional.empty();

  public PersonInfo() {
  }

  public PersonInfo(Slot<Miai.Artist> name, Slot<Integer> more) {
    this.name = name;
    this.more = more;
  }

  /**
   * Builds the result with the no-argument constructor, so name and more are null until their
   * setters run below.
   */
  public static PersonInfo read(JsonNode iReader, Optional<String> qualifier) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    PersonInfo result = new PersonInfo();
    result.setName(IntentUtils.readSlot(iReader.get("name"), Miai.Artist.class));
    if (iReader.has("lexicon")) {
      result.setLexicon(IntentUtils.readSlot(iReader.get("lexicon"), Knowledge.Lexicon.class));
    }

    // more is read after the optional lexicon but without a has check, matching the key order
    // write produces.
    result.setMore(IntentUtils.readSlot(iReader.get("more"), Integer.class));
    if (iReader.has("individual")) {
      result.setIndividual(IntentUtils.readSlot(iReader.get("individual"), Knowledge.Individual.class));
    }

    if (iReader.has("info_box")) {
      result.setInfoBox(IntentUtils.readSlot(iReader.get("info_box"), Knowledge.InfoBox.class));
    }

    return result;
  }

  public static JsonNode write(PersonInfo intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // A fresh empty node is the base here; no entity-type fields are written.
    ObjectNode result = IntentUtils.objectMapper.createObjectNode();
    result.set("name", IntentUtils.writeSlot(intention.name));
    if (intention.lexicon.isPresent()) {
      // The raw Slot cast lets writeSlot take the value held inside the Optional.
      result.set("lexicon", IntentUtils.writeSlot((Slot)intention.lexicon.get()));
    }

    result.set("more", IntentUtils.writeSlot(intention.more));
    if (intention.individual.isPresent()) {
      result.set("individual", IntentUtils.writeSlot((Slot)intention.individual.get()));
    }

    if (intention.info_box.isPresent()) {
      result.set("info_box", IntentUtils.writeSlot((Slot)intention.info_box.get()));
    }

    return result;
  }

  @Override
  protected T entity() {
    return (T) new general();
  }

  public Optional<Slot<Knowledge.Individual>> getIndividual() {
    return this.individual;
  }

  public Optional<Slot<Knowledge.InfoBox>> getInfoBox() {
    return this.info_box;
  }

  public Optional<Slot<Knowledge.Lexicon>> getLexicon() {
    return this.lexicon;
  }

  @Required
  public Slot<Integer> getMore() {
    return this.more;
  }

  @Required
  public Slot<Miai.Artist> getName() {
    return this.name;
  }

  /**
   * Optional setters wrap their argument with Optional.ofNullable, while the required setters
   * store it as given; all return this for chaining.
   */
  public PersonInfo setIndividual(Slot<Knowledge.Individual> individual) {
    this.individual = Optional.ofNullable(individual);
    return this;
  }

  public PersonInfo setInfoBox(Slot<Knowledge.InfoBox> info_box) {
    this.info_box = Optional.ofNullable(info_box);
    return this;
  }

  public PersonInfo setLexicon(Slot<Knowledge.Lexicon> lexicon) {
    this.lexicon = Optional.ofNullable(lexicon);
    return this;
  }

  @Required
  public PersonInfo setMore(Slot<Integer> more) {
    this.more = more;
    return this;
  }

  @Required
  public PersonInfo setName(Slot<Miai.Artist> name) {
    this.name = name;
    return this;
  }
}
