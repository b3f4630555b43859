/*
 * Models a picture entity as a required entity type plus an optional string tag slot, and converts
 * it to and from JSON. Static read asks IntentUtils.readEntityType for the entity type, passing
 * the "Picture" name and the caller's hint, then copies a "tag" slot if that key exists. Static
 * write does the reverse: it starts from the JSON that IntentUtils.writeEntityType produces and
 * adds "tag" only when it is set. The nested classes are field-less entity types whose own read
 * and write give a fresh instance and an empty JSON object, so the chosen class alone carries the
 * meaning.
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

public class Picture<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * entity_type is the one required part: entity() and getEntityType both return it, and write
     * passes it straight to writeEntityType. A Picture built with the no-argument constructor and
     * never given a type hands null to that call.
     */
    @Required
    private T entity_type;
    /**
     * Starts as an empty Optional rather than null, so write can test isPresent without a null
     * check; read leaves it empty when the JSON has no "tag" key.
     */
    private Optional<Slot<String>> tag = Optional.empty();

    public Picture() {
    }

    public Picture(T entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getTag() {
        return tag;
    }

    /**
     * Returns the raw Picture type, so a call chained after it loses the T parameter.
     */
    @Required
    public Picture setEntityType(T v) {
        this.entity_type = v;
        return this;
    }

    public Picture setTag(Slot<String> v) {
        this.tag = Optional.ofNullable(v);
        return this;
    }

    /**
     * The hint goes straight through to readEntityType, which settles the entity type before any
     * optional key is looked at. A missing "tag" simply leaves the field empty; a present one is
     * read as a String slot.
     */
    public static Picture read(JsonNode entity, Optional<String> hint) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException{
        EntityType entityType = IntentUtils.readEntityType(entity, "Picture", hint);
        Picture<EntityType> result = new Picture<>(entityType);
        if (entity.has("tag")) {
            result.setTag(IntentUtils.readSlot(entity.get("tag"), String.class));
        }
        return result;
    }

    /**
     * The parameter is the raw Picture type, so the generic type of tag is erased here and the
     * cast back to Slot<String> is needed before writeSlot. The object comes from writeEntityType,
     * so "tag" is added beside whatever keys the entity type itself wrote.
     */
    public static JsonNode write(Picture value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException{
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.tag.isPresent()) {
            result.set("tag", IntentUtils.writeSlot((Slot<String>) value.tag.get()));
        }
        return result;
    }

    /**
     * Has no fields: read ignores its argument and write returns a new empty object. Every other
     * nested type in this class follows the same pattern.
     */
    public static class stickFigure implements EntityType {

        public static stickFigure read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            stickFigure result = new stickFigure();
            return result;
        }

        public static ObjectNode write(stickFigure value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    public static class emoticon implements EntityType {

        public static emoticon read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            emoticon result = new emoticon();
            return result;
        }

        public static ObjectNode write(emoticon value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    public static class handCopy implements EntityType {

        public static handCopy read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            handCopy result = new handCopy();
            return result;
        }

        public static ObjectNode write(handCopy value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    public static class wallpaper implements EntityType {

        public static wallpaper read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            wallpaper result = new wallpaper();
            return result;
        }

        public static ObjectNode write(wallpaper value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    public static class dynamic implements EntityType {

        public static dynamic read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dynamic result = new dynamic();
            return result;
        }

        public static ObjectNode write(dynamic value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    public static class map implements EntityType {

        public static map read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            map result = new map();
            return result;
        }

        public static ObjectNode write(map value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }

    public static class __static implements EntityType {

        public static __static read(JsonNode entity) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __static result = new __static();
            return result;
        }

        /**
         * Like each sibling's write, builds a brand-new node on every call, so a caller can add
         * keys to it without affecting any other result.
         */
        public static ObjectNode write(__static value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }

    }
}
