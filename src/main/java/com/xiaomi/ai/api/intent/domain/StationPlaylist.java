/*
 * Maps a station-playlist intent to and from JSON: a required entity type plus an optional text
 * slot called name. read resolves the entity type through IntentUtils.readEntityType under
 * "StationPlaylist" and sets name only when that key exists. write starts from the entity-type
 * node and adds name only when it is present. The nested collect type has no payload.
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

public class StationPlaylist<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Starts as an empty Optional, and setName wraps its argument with ofNullable, so the field
     * itself is never null and write can call isPresent directly.
     */
    private Optional<Slot<String>> name = Optional.empty();
    @Required
    private T entity_type;

    public StationPlaylist() {}

    public static StationPlaylist read(JsonNode reader, Optional<String> $explictTypeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        com.xiaomi.ai.api.intent.domain.StationPlaylist $this = new com.xiaomi.ai.api.intent.domain.StationPlaylist(IntentUtils.readEntityType(reader, "StationPlaylist", $explictTypeName));
        if (reader.has("name")) {
          $this.setName(IntentUtils.readSlot(reader.get("name"), String.class));
        }
        return $this;
    }

    public static JsonNode write(com.xiaomi.ai.api.intent.domain.StationPlaylist $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast requires writeEntityType to return an object node; a "name" key added
        // afterwards replaces any key of that name already on it.
        ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType($this.entity_type);
        if ($this.name.isPresent()) {
          writer.set("name", IntentUtils.writeSlot((Slot) $this.name.get()));
        }
        return writer;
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
    public com.xiaomi.ai.api.intent.domain.StationPlaylist setEntityType(T value) {
      this.entity_type = value;
      return this;
    }

    /**
     * Marker entity type: read ignores its input, and write returns a new empty object on each
     * call.
     */
    public static class collect implements EntityType {
      public static collect read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return new collect();
      }

      public static ObjectNode write(com.xiaomi.ai.api.intent.domain.StationPlaylist.collect $this) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return IntentUtils.objectMapper.createObjectNode();
      }
    }

    public Optional<Slot<String>> getName() {
      return this.name;
    }

    public com.xiaomi.ai.api.intent.domain.StationPlaylist setName(Slot<String> value) {
      this.name = Optional.ofNullable(value);
      return this;
    }

    /**
     * read uses this constructor, so a deserialized instance always carries the entity type that
     * readEntityType produced.
     */
    public StationPlaylist(T entity_type) {
      this.entity_type = entity_type;
    }
}
