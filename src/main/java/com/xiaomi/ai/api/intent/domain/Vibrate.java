/*
 * Maps a vibrate intent entity to and from Jackson JSON trees with a single optional delay slot of
 * Miai.Duration. read sets the slot only when "delay" is present, and write emits it only when it
 * is set. No entity type is stored; entity() returns a new general instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class Vibrate<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Starts empty, so a fresh Vibrate writes as {}.
   */
  private Optional<Slot<Miai.Duration>> delay = Optional.empty();

  public Vibrate() {
  }

  public static Vibrate read(JsonNode r, Optional<String> domain)
    throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    Vibrate o = new Vibrate();
    if (r.has("delay")) {
      o.setDelay(IntentUtils.readSlot(r.get("delay"), Miai.Duration.class));

    }
    return o;
  }

  public static JsonNode write(Vibrate i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // Output starts from a fresh empty node because there is no entity type to write first.
    ObjectNode w = IntentUtils.objectMapper.createObjectNode();
    if (i.delay.isPresent()) {
      w.set("delay", IntentUtils.writeSlot((Slot) i.delay.get()));

    }
    return w;
  }
  @Override
  protected T entity() {
    // A new general is created and cast to T on each call.
    return (T) new general();
  }

  public Optional<Slot<Miai.Duration>> getDelay() {
    return delay;
  }

  public Vibrate setDelay(Slot<Miai.Duration> value) {
    // Null clears the delay.
    this.delay = Optional.ofNullable(value);
    return this;
  }


}
