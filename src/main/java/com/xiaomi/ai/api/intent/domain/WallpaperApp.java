/*
 * Holds a wallpaper-app intention, made of an entity type and a required package_name string slot,
 * and converts it to and from Jackson JSON trees. read takes the entity type from IntentUtils
 * under the name "WallpaperApp" and always reads package_name. write starts from the entity-type
 * node, cast to ObjectNode, and always sets package_name. The nested page, ring, transparent and
 * font classes are entity types; only page carries data, an optional name slot.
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

public class WallpaperApp<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;
    /**
     * package_name has no empty default: it stays null until the two-argument constructor or
     * setPackageName assigns it.
     */
    @Required
    private Slot<String> package_name;

    public WallpaperApp() {
    }

    public WallpaperApp(T _entity) {
        entity_type = _entity;
    }

    public WallpaperApp(T _entity, Slot<String> package_name) {
        entity_type = _entity;
        this.package_name = package_name;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public WallpaperApp setEntityType(T _entity_type) {
        this.entity_type = _entity_type;
        return this;
    }

    @Required
    public WallpaperApp setPackageName(Slot<String> _package_name) {
        this.package_name = _package_name;
        return this;
    }

    /**
     * Hands the stored entity type to the IntentionEntity base class, returning null if none was
     * set.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public static WallpaperApp read(JsonNode _reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        WallpaperApp _intention = new WallpaperApp(IntentUtils.readEntityType(_reader, "WallpaperApp", intentName));

        // The key is read without a has check, so a missing package_name passes null from get to
        // readSlot.
        _intention.setPackageName(IntentUtils.readSlot(_reader.get("package_name"), String.class));

        return _intention;
    }

    public static JsonNode write(WallpaperApp _intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast throws ClassCastException if writeEntityType returns a node that is not an
        // ObjectNode. package_name is then set even when the field is null, which hands null to
        // writeSlot.
        ObjectNode _instruction = (ObjectNode) IntentUtils.writeEntityType(_intention.entity_type);

        _instruction.set("package_name", IntentUtils.writeSlot(_intention.package_name));

        return _instruction;
    }

    /**
     * Writes name only when present, so an instance with no name writes as {}, and reading {}
     * gives an empty page back.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> _name) {
            this.name = Optional.ofNullable(_name);
            return this;
        }

        public static page read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page _entity = new page();

            if (_reader.has("name")) {
                _entity.setName(IntentUtils.readSlot(_reader.get("name"), String.class));
            }

            return _entity;
        }

        public static ObjectNode write(page _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode _writer = IntentUtils.objectMapper.createObjectNode();

            if (_entity.name.isPresent()) {
                _writer.set("name", IntentUtils.writeSlot(_entity.name.get()));
            }

            return _writer;
        }
    }

    /**
     * ring, transparent and font are field-less entity types: read ignores its node and write
     * returns a new empty object.
     */
    public static class ring implements EntityType {
        public static ring read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new ring();
        }

        public static ObjectNode write(ring _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class transparent implements EntityType {
        public static transparent read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new transparent();
        }

        public static ObjectNode write(transparent _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class font implements EntityType {
        public static font read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new font();
        }

        public static ObjectNode write(font _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
