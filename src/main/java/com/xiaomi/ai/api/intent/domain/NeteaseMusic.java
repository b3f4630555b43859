/*
 * Models a music intent that is converted to and from Jackson trees. It holds a required
 * package_name string slot and an entity type that is chosen at read time. read builds the
 * instance from the entity type, then always sets package_name from its key. write starts from the
 * entity type's JSON and adds package_name to it. Of the nested entity types, four carry no data
 * and serialize to an empty object. page, playMode, playSpecificMusic and searchMusic each hold
 * one optional slot, which is read only when its key exists and written only when present.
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

/**
 * Because read and write use the class raw, T erases to EntityType inside them.
 */
public class NeteaseMusic<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required, but the no-argument and one-argument constructors leave it null until
     * setPackageName is called; read always assigns it.
     */
    @Required
    private Slot<String> package_name;

    /**
     * Returned by entity() and serialized first by write, so its keys form the base of the output
     * object.
     */
    @Required
    private T entity_type;

    /**
     * Leaves both required fields null; set them before calling write, which reads them directly.
     */
    public NeteaseMusic() {
    }

    /**
     * Returns a raw instance because the concrete entity type is known only after
     * IntentUtils.readEntityType runs with the literal "NeteaseMusic" and the domain.
     */
    public static NeteaseMusic read(JsonNode reader, Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        NeteaseMusic result = new NeteaseMusic(IntentUtils.readEntityType(reader, "NeteaseMusic", domain));
        // Read without a has check. A missing key makes Jackson's get return null, and that null
        // is what readSlot receives.
        result.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));
        return result;
    }

    /**
     * The cast assumes writeEntityType yields an ObjectNode. Because package_name is set on that
     * same writer, an entity type key named package_name would share the object with it.
     */
    public static JsonNode write(NeteaseMusic obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        // Written unconditionally, even when setPackageName was never called.
        result.set("package_name", IntentUtils.writeSlot(obj.package_name));
        return result;
    }

    /**
     * Supplies the parent IntentionEntity with the entity type stored here.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public NeteaseMusic setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Stores the slot directly without wrapping it, unlike the optional setters in the nested
     * classes.
     */
    @Required
    public NeteaseMusic setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * Used by read; package_name stays null here until setPackageName runs.
     */
    public NeteaseMusic(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required fields at once, so the instance is complete for write without any further
     * setter calls.
     */
    public NeteaseMusic(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * read ignores the reader and write returns a fresh empty object, so this type adds no keys
     * beside package_name.
     */
    public static class openRecentMusic implements EntityType {

        public static openRecentMusic read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            openRecentMusic result = new openRecentMusic();
            return result;
        }

        public static ObjectNode write(openRecentMusic obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * The optional name slot is read only when its key exists and written only when present, so a
     * round trip keeps an absent name absent.
     */
    public static class page implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page result = new page();
            if (reader.has("name")) {
                result.setName(IntentUtils.readSlot(reader.get("name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(page obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (obj.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(obj.name.get()));
            }
            return result;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        /**
         * Wraps the argument with ofNullable and returns this for chaining.
         */
        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class playCollection implements EntityType {

        public static playCollection read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playCollection result = new playCollection();
            return result;
        }

        public static ObjectNode write(playCollection obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class playLocalMusic implements EntityType {

        public static playLocalMusic read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playLocalMusic result = new playLocalMusic();
            return result;
        }

        public static ObjectNode write(playLocalMusic obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Its mode slot uses the PlayMode type nested in PlaybackMode. A present JSON key with a null
     * value still reaches readSlot, because has is true for it.
     */
    public static class playMode implements EntityType {

        private Optional<Slot<PlaybackMode.PlayMode>> mode = Optional.empty();

        public static playMode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playMode result = new playMode();
            if (reader.has("mode")) {
                result.setMode(IntentUtils.readSlot(reader.get("mode"), PlaybackMode.PlayMode.class));
            }
            return result;
        }

        public static ObjectNode write(playMode obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (obj.mode.isPresent()) {
                result.set("mode", IntentUtils.writeSlot(obj.mode.get()));
            }
            return result;
        }

        public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
            return mode;
        }

        public playMode setMode(Slot<PlaybackMode.PlayMode> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }
    }

    /**
     * Has the same song_name JSON shape as searchMusic, so the two differ only in which class
     * holds the slot.
     */
    public static class playSpecificMusic implements EntityType {

        private Optional<Slot<String>> song_name = Optional.empty();

        public static playSpecificMusic read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playSpecificMusic result = new playSpecificMusic();
            if (reader.has("song_name")) {
                result.setSongName(IntentUtils.readSlot(reader.get("song_name"), String.class));
            }
            return result;
        }

        /**
         * The key is written only when present, matching read's has check.
         */
        public static ObjectNode write(playSpecificMusic obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (obj.song_name.isPresent()) {
                result.set("song_name", IntentUtils.writeSlot(obj.song_name.get()));
            }
            return result;
        }

        public Optional<Slot<String>> getSongName() {
            return song_name;
        }

        public playSpecificMusic setSongName(Slot<String> song_name) {
            this.song_name = Optional.ofNullable(song_name);
            return this;
        }
    }

    /**
     * Field-less; serializes to an empty object.
     */
    public static class radio implements EntityType {

        public static radio read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            radio result = new radio();
            return result;
        }

        public static ObjectNode write(radio obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }
    }

    /**
     * Same single optional song_name slot as playSpecificMusic, handled with the same has check on
     * read and presence check on write.
     */
    public static class searchMusic implements EntityType {

        private Optional<Slot<String>> song_name = Optional.empty();

        public static searchMusic read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            searchMusic result = new searchMusic();
            if (reader.has("song_name")) {
                result.setSongName(IntentUtils.readSlot(reader.get("song_name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(searchMusic obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (obj.song_name.isPresent()) {
                result.set("song_name", IntentUtils.writeSlot(obj.song_name.get()));
            }
            return result;
        }

        public Optional<Slot<String>> getSongName() {
            return song_name;
        }

        public searchMusic setSongName(Slot<String> song_name) {
            this.song_name = Optional.ofNullable(song_name);
            return this;
        }
    }
}
