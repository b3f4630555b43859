/*
 * Models a playback-source entity: a required entity type plus optional app-name and package-name
 * slots, mapped to and from a Jackson JSON object. read first resolves the entity type from the
 * whole input node, then adds the optional slots whose keys exist. write starts from the entity
 * type's own JSON and layers the present slots onto that same node. Unlike entities that create a
 * general on demand, entity() returns the stored entity type.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class PlaybackSource<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Entity type with no fields: read ignores the node and returns a new instance, and write
     * returns an empty object, so it adds no keys of its own.
     */
    public static class music implements EntityType {
        public static PlaybackSource.music read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new PlaybackSource.music();
        }

        public static ObjectNode write(PlaybackSource.music entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


    /** 应用名称 */
    private Optional<Slot<String>> app_name = Optional.empty();

    /** 包名 */
    private Optional<Slot<String>> package_name = Optional.empty();

    /** 实体类型 */
    @Required
    private T entity_type;

    public PlaybackSource() {
    }

    public static PlaybackSource read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is resolved from the full reader, with "PlaybackSource" and the domain
        // passed along, before any slot is read.
        PlaybackSource entity = new PlaybackSource<>(IntentUtils.readEntityType(reader, "PlaybackSource", domain));

        if (reader.has("app_name")) {
            entity.setAppName(IntentUtils.readSlot(reader.get("app_name"),
                                                                      String.class));
        }

        if (reader.has("package_name")) {
            entity.setPackageName(IntentUtils.readSlot(reader.get("package_name"),
                                                                         String.class));
        }

        return entity;
    }

    public static ObjectNode write(PlaybackSource entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast assumes writeEntityType returns an ObjectNode. The slots below are set on that
        // node, and ObjectNode.set replaces any key of the same name already there.
        ObjectNode writer = (ObjectNode)(IntentUtils.writeEntityType(entity.entity_type));

        if (entity.app_name.isPresent()) {
            writer.set("app_name", IntentUtils.writeSlot((Slot) entity.app_name.get()));
        }

        if (entity.package_name.isPresent()) {
            writer.set("package_name", IntentUtils.writeSlot((Slot) entity.package_name.get()));
        }

        return writer;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T entity() {
        // Returns the stored entity_type, which is null when the no-argument constructor was used
        // and setEntityType was never called.
        return this.entity_type;
    }

    public Optional<Slot<String>> getAppName() {
        return this.app_name;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getPackageName() {
        return this.package_name;
    }

    public PlaybackSource setAppName(Slot<String> value) {
        this.app_name = Optional.ofNullable(value);
        return this;
    }

    @Required
    public PlaybackSource setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public PlaybackSource setPackageName(Slot<String> value) {
        this.package_name = Optional.ofNullable(value);
        return this;
    }

    public PlaybackSource(T entityType) {
        this.entity_type = entityType;
    }
}
