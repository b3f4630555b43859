package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import io.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Entity with a single optional delay slot holding a Miai.Duration. No entity type is stored;
 * entity() returns a new general on each call.
 */
public class Vibrate<T extends EntityType> extends IntentionEntity<T, general> {

  private Optional<Slot<Miai.Duration>> delay = Optional.empty();

  public Vibrate() {
  }

  public static Vibrate read(IntentReader r, Optional<String> domain)
    throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
    Vibrate o = new Vibrate();
    // delay is set only when its key is present. Otherwise it stays empty and write leaves it out.
    if (r.has("delay")) {
      o.setDelay(IntentUtils.readSlot(r.get("delay"), Miai.Duration.class));

    }
    return o;
  }

  public static IntentReader write(Vibrate i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    IntentWriter w = IntentUtils.objectMapper.createNode();
    if (i.delay.isPresent()) {
      w.set("delay", IntentUtils.writeSlot((Slot) i.delay.get()));

    }
    return w;
  }
  @Override
  protected T entity() {
    return (T) new general();
  }

  public Optional<Slot<Miai.Duration>> getDelay() {
    return delay;
  }

  public Vibrate setDelay(Slot<Miai.Duration> value) {
    // Passing null empties delay.
    this.delay = Optional.ofNullable(value);
    return this;
  }


}
