/*
 * Converts one music intent between Jackson JSON trees and typed objects. The outer object holds a
 * required entity type T and a required package_name string slot, and nested EntityType classes
 * each carry zero or one optional slot. read first builds the outer object from
 * IntentUtils.readEntityType, then fills package_name. write works the other way, adding
 * package_name to the object produced for the entity type. Each nested class has a static read and
 * write that use the same JSON key, checking has on the way in and isPresent on the way out, so a
 * field absent in the input stays absent in the output.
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
 * T is the concrete entity-type variant; read gets it from IntentUtils.readEntityType, and the
 * nested classes below are the variants whose read and write are defined here.
 */
public class KugouMusic<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    /**
     * Hands IntentionEntity the stored entity_type rather than a fresh object, so it reflects the
     * latest constructor or setEntityType call.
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

    /**
     * Setters return this for chaining; the return type is the raw KugouMusic, so chained calls
     * lose the T parameter.
     */
    @Required
    public KugouMusic setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public KugouMusic setPackageName(Slot<String> value) {
        this.package_name = value;
        return this;
    }

    /**
     * Leaves both required fields null, to be filled through the setters.
     */
    public KugouMusic() {
    }

    public KugouMusic(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * Used by read: the entity type is fixed first, and package_name is set afterwards through its
     * setter.
     */
    public KugouMusic(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * __entityType is passed straight to IntentUtils.readEntityType together with the domain name
     * "KugouMusic"; this method does not inspect it itself.
     */
    public static KugouMusic read(JsonNode __reader, Optional<String> __entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        KugouMusic result = new KugouMusic<>(IntentUtils.readEntityType(__reader, "KugouMusic", __entityType));
        // No has() check here, in line with package_name being @Required; Jackson's get returns
        // null for a missing key, and that is what readSlot then receives.
        result.setPackageName(IntentUtils.readSlot(__reader.get("package_name"), String.class));
        return result;
    }

    /**
     * Starts from the writer produced for entity_type and adds package_name to it, so the
     * entity-type fields and package_name end up in one object. The cast to ObjectNode assumes
     * writeEntityType returns that type.
     */
    public static JsonNode write(KugouMusic __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode __writer = (ObjectNode) IntentUtils.writeEntityType(__o.entity_type);
        __writer.set("package_name", IntentUtils.writeSlot(__o.package_name));
        return __writer;
    }

    /**
     * Variant carrying an optional song_name; an empty JSON object reads back as an instance whose
     * getSongName is empty.
     */
    public static class searchMusic implements EntityType {
        /**
         * Starts empty, so a missing key and a never-called setter look the same to write.
         */
        private Optional<Slot<String>> song_name = Optional.empty();

        public Optional<Slot<String>> getSongName() {
            return song_name;
        }

        /**
         * The stored Optional is what write tests with isPresent; a slot set here is written under
         * song_name.
         */
        public searchMusic setSongName(Slot<String> value) {
            this.song_name = Optional.ofNullable(value);
            return this;
        }

        public static searchMusic read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            searchMusic result = new searchMusic();
            // Only a present key triggers readSlot, so {} yields an instance with song_name still
            // empty.
            if (__reader.has("song_name")) {
                result.setSongName(IntentUtils.readSlot(__reader.get("song_name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(searchMusic __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            // The key is emitted only when present, so reading the result back reproduces the same
            // presence state.
            if (__o.song_name.isPresent()) {
                __writer.set("song_name", IntentUtils.writeSlot(__o.song_name.get()));
            }
            return __writer;
        }
    }

    /**
     * Variant with no slots: read ignores the node and write returns a new empty object on every
     * call.
     */
    public static class radio implements EntityType {
        public static radio read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            radio result = new radio();
            return result;
        }

        public static ObjectNode write(radio __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            return __writer;
        }
    }

    /**
     * Same field, JSON key and read/write logic as searchMusic, so an instance's class, not its
     * JSON content, is what separates the two.
     */
    public static class playSpecificMusic implements EntityType {
        private Optional<Slot<String>> song_name = Optional.empty();

        public Optional<Slot<String>> getSongName() {
            return song_name;
        }

        public playSpecificMusic setSongName(Slot<String> value) {
            this.song_name = Optional.ofNullable(value);
            return this;
        }

        public static playSpecificMusic read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playSpecificMusic result = new playSpecificMusic();
            if (__reader.has("song_name")) {
                result.setSongName(IntentUtils.readSlot(__reader.get("song_name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(playSpecificMusic __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__o.song_name.isPresent()) {
                __writer.set("song_name", IntentUtils.writeSlot(__o.song_name.get()));
            }
            return __writer;
        }
    }

    /**
     * Holds an optional slot typed with PlaybackMode.PlayMode under the key mode; readSlot is
     * given that class so the slot value comes back typed.
     */
    public static class playMode implements EntityType {
        private Optional<Slot<PlaybackMode.PlayMode>> mode = Optional.empty();

        public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
            return mode;
        }

        public playMode setMode(Slot<PlaybackMode.PlayMode> value) {
            this.mode = Optional.ofNullable(value);
            return this;
        }

        public static playMode read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playMode result = new playMode();
            if (__reader.has("mode")) {
                result.setMode(IntentUtils.readSlot(__reader.get("mode"), PlaybackMode.PlayMode.class));
            }
            return result;
        }

        public static ObjectNode write(playMode __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__o.mode.isPresent()) {
                __writer.set("mode", IntentUtils.writeSlot(__o.mode.get()));
            }
            return __writer;
        }
    }

    /**
     * No fields; write returns a new empty ObjectNode and read does not consult its argument.
     */
    public static class playLocalMusic implements EntityType {
        public static playLocalMusic read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playLocalMusic result = new playLocalMusic();
            return result;
        }

        public static ObjectNode write(playLocalMusic __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            return __writer;
        }
    }

    /**
     * Same empty shape as playLocalMusic.
     */
    public static class playCollection implements EntityType {
        public static playCollection read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playCollection result = new playCollection();
            return result;
        }

        public static ObjectNode write(playCollection __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            return __writer;
        }
    }

    /**
     * Optional name slot under the key name, with the same has/isPresent pairing as searchMusic.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }

        public static page read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page result = new page();
            if (__reader.has("name")) {
                result.setName(IntentUtils.readSlot(__reader.get("name"), String.class));
            }
            return result;
        }

        public static ObjectNode write(page __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            if (__o.name.isPresent()) {
                __writer.set("name", IntentUtils.writeSlot(__o.name.get()));
            }
            return __writer;
        }
    }

    /**
     * No slots; the JsonNode given to read is not consulted.
     */
    public static class openRecentMusic implements EntityType {
        public static openRecentMusic read(JsonNode __reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            openRecentMusic result = new openRecentMusic();
            return result;
        }

        public static ObjectNode write(openRecentMusic __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode __writer = IntentUtils.objectMapper.createObjectNode();
            return __writer;
        }
    }
}
