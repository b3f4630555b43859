/*
 * Maps a headlight-brightness intent between Jackson JSON trees and Java objects, with the generic
 * parameter T carrying the chosen entity type. The static read wraps whatever
 * IntentUtils.readEntityType returns for the name "StarRingHeadlights" and the optional explicit
 * type name. The static write turns that held entity type back into a node through
 * IntentUtils.writeEntityType. The nested brightness and brightnessLevel classes are entity types,
 * and each reads and writes one required integer slot under the JSON key "value".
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

public class StarRingHeadlights<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The entity type is the only state. entity() and getEntityType both return this same
     * reference, and it stays null after the no-argument constructor until setEntityType is
     * called.
     */
    @Required
    private T entity_type;

    public StarRingHeadlights() {}

    /**
     * The raw return type drops the generic parameter, so callers get an unchecked
     * StarRingHeadlights, and any exception thrown while readEntityType resolves the type
     * propagates unchanged.
     */
    public static StarRingHeadlights read(JsonNode reader, Optional<String> $explictTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        return new StarRingHeadlights<>(IntentUtils.readEntityType(reader, "StarRingHeadlights", $explictTypeName));
    }

    public static JsonNode write(com.xiaomi.ai.api.intent.domain.StarRingHeadlights $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Output starts from the serialized entity type, and nothing is added because this class
        // has no slots of its own. The cast assumes writeEntityType yields an ObjectNode.
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType($this.entity_type);
        return writer;
    }

    /**
     * Supplies the held entity type to the IntentionEntity base, so the base sees exactly what
     * read stored or setEntityType last assigned.
     */
    @Override
    protected T entity() {
      return this.entity_type;
    }

    /**
     * values:{"StarRingHeadlights.brightnessLevel", "StarRingHeadlights.brightness"}
     */
    @Required
    public T getEntityType() {
      return this.entity_type;
    }

    @Required
    public com.xiaomi.ai.api.intent.domain.StarRingHeadlights setEntityType(T value) {
      this.entity_type = value;
      return this;
    }

    public StarRingHeadlights(T entity_type) {
      this.entity_type = entity_type;
    }

    public static class brightness implements EntityType {
      @Required
      private Slot<Integer> value;

      public brightness() {}

      /**
       * Jackson's get returns null when the "value" key is absent, and that null goes straight to
       * readSlot, so the handling of a missing required value rests with readSlot.
       */
      public static brightness read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        brightness $this = new brightness();
        $this.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));
        return $this;
      }

      /**
       * The output always gets exactly one key, "value", set to whatever writeSlot returns for the
       * current slot, whether or not setValue was ever called.
       */
      public static ObjectNode write(com.xiaomi.ai.api.intent.domain.StarRingHeadlights.brightness $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        writer.set("value", IntentUtils.writeSlot($this.value));
        return writer;
      }

      @Required
      public Slot<Integer> getValue() {
        return this.value;
      }

      @Required
      public com.xiaomi.ai.api.intent.domain.StarRingHeadlights.brightness setValue(Slot<Integer> value) {
        this.value = value;
        return this;
      }

      public brightness(Slot<Integer> value) {
        this.value = value;
      }
    }

    public static class brightnessLevel implements EntityType {
      @Required
      private Slot<Integer> value;

      public brightnessLevel() {}

      /**
       * Same shape as brightness.read: one integer slot read from "value", with no optional keys
       * checked.
       */
      public static brightnessLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        brightnessLevel $this = new brightnessLevel();
        $this.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));
        return $this;
      }

      public static ObjectNode write(com.xiaomi.ai.api.intent.domain.StarRingHeadlights.brightnessLevel $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        writer.set("value", IntentUtils.writeSlot($this.value));
        return writer;
      }

      @Required
      public Slot<Integer> getValue() {
        return this.value;
      }

      @Required
      public com.xiaomi.ai.api.intent.domain.StarRingHeadlights.brightnessLevel setValue(Slot<Integer> value) {
        this.value = value;
        return this;
      }

      public brightnessLevel(Slot<Integer> value) {
        this.value = value;
      }
    }
}
