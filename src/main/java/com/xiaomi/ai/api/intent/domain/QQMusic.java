/*
 * Models the QQMusic domain, which pairs one entity type with a required String package_name slot
 * kept at domain level rather than inside any entity type. read gets the entity type from
 * IntentUtils.readEntityType under the domain name "QQMusic", then reads package_name from the
 * same intent. write starts from the entity type's tree and adds package_name to it. In the nested
 * entity types, optional slots are read only when their key exists and written only when present.
 * radio, playLocalMusic, playCollection and openRecentMusic have no slots.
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

public class QQMusic<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Domain-level slot: it belongs to no entity type, yet write puts it into the same object node
     * as the entity type's keys.
     */
    @Required
    private Slot<String> package_name;

    /**
     * Returns the stored entity type, which stays null until a constructor or setEntityType
     * supplies it.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    public QQMusic() {
    }

    /**
     * The instance must exist before setPackageName can run, hence the order. package_name is read
     * with get and no has check, unlike the optional entity slots, because this field is required.
     */
    public static QQMusic read(JsonNode intent, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        QQMusic self = new QQMusic(IntentUtils.readEntityType(intent, "QQMusic", prefix));
        self.setPackageName(IntentUtils.readSlot(intent.get("package_name"), String.class));
        return self;
    }

    /**
     * The cast to ObjectNode is what lets set add package_name, and it throws ClassCastException
     * if writeEntityType returns another kind of JsonNode. package_name is written with no
     * presence check, so it must be set first.
     */
    public static JsonNode write(QQMusic self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intent = (ObjectNode) IntentUtils.writeEntityType(self.entity_type);
        intent.set("package_name", IntentUtils.writeSlot(self.package_name));
        return intent;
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
    public QQMusic setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public QQMusic setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * Sets both required fields at once, so write can run with no further setter calls.
     */
    public QQMusic(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * Leaves package_name null. Call setPackageName before write, which passes the stored
     * package_name to writeSlot without checking it.
     */
    public QQMusic(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Holds one optional String slot, song_name, read only when the key exists and written only
     * when present.
     */
    public static class searchMusic implements EntityType {
        private Optional<Slot<String>> song_name;

        public searchMusic() {
            song_name = Optional.empty();
        }

        /**
         * An input without "song_name" gives an instance whose write produces {}.
         */
        public static searchMusic read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            searchMusic object = new searchMusic();
            if (intent.has("song_name")) {
                object.setSongName(IntentUtils.readSlot(intent.get("song_name"), String.class));
            }
            return object;
        }

        public static ObjectNode write(searchMusic self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.song_name.isPresent()) {
                intent.set("song_name", IntentUtils.writeSlot(self.song_name.get()));
            }
            return intent;
        }

        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        public searchMusic setSongName(Slot<String> song_name) {
            this.song_name = Optional.ofNullable(song_name);
            return this;
        }
    }

    /**
     * Slotless entity type. read ignores the intent and write returns an empty object node.
     */
    public static class radio implements EntityType {
        public radio() {
        }

        public static radio read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new radio();
        }

        public static ObjectNode write(radio self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Same single optional song_name slot as searchMusic, but a separate class, so it is a
     * distinct entity type.
     */
    public static class playSpecificMusic implements EntityType {
        private Optional<Slot<String>> song_name;

        public playSpecificMusic() {
            song_name = Optional.empty();
        }

        public static playSpecificMusic read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playSpecificMusic object = new playSpecificMusic();
            if (intent.has("song_name")) {
                object.setSongName(IntentUtils.readSlot(intent.get("song_name"), String.class));
            }
            return object;
        }

        public static ObjectNode write(playSpecificMusic self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.song_name.isPresent()) {
                intent.set("song_name", IntentUtils.writeSlot(self.song_name.get()));
            }
            return intent;
        }

        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        public playSpecificMusic setSongName(Slot<String> song_name) {
            this.song_name = Optional.ofNullable(song_name);
            return this;
        }
    }

    /**
     * Holds one optional slot, mode, whose value type is PlaybackMode.PlayMode rather than String.
     */
    public static class playMode implements EntityType {
        private Optional<Slot<PlaybackMode.PlayMode>> mode;

        public playMode() {
            mode = Optional.empty();
        }

        public static playMode read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            playMode object = new playMode();
            if (intent.has("mode")) {
                // Passing PlaybackMode.PlayMode.class tells readSlot which type to read the slot's
                // value as.
                object.setMode(IntentUtils.readSlot(intent.get("mode"), PlaybackMode.PlayMode.class));
            }
            return object;
        }

        public static ObjectNode write(playMode self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.mode.isPresent()) {
                intent.set("mode", IntentUtils.writeSlot(self.mode.get()));
            }
            return intent;
        }

        public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
            return this.mode;
        }

        public playMode setMode(Slot<PlaybackMode.PlayMode> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }
    }

    /**
     * Slotless entity type that exchanges no data in read or write.
     */
    public static class playLocalMusic implements EntityType {
        public playLocalMusic() {
        }

        public static playLocalMusic read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new playLocalMusic();
        }

        public static ObjectNode write(playLocalMusic self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Slotless entity type. Its write always yields an empty object.
     */
    public static class playCollection implements EntityType {
        public playCollection() {
        }

        public static playCollection read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new playCollection();
        }

        public static ObjectNode write(playCollection self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Holds one optional String slot, name, copied in read only when the key exists and emitted in
     * write only when present.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name;

        public page() {
            name = Optional.empty();
        }

        public static page read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            page object = new page();
            if (intent.has("name")) {
                object.setName(IntentUtils.readSlot(intent.get("name"), String.class));
            }
            return object;
        }

        public static ObjectNode write(page self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
            if (self.name.isPresent()) {
                intent.set("name", IntentUtils.writeSlot(self.name.get()));
            }
            return intent;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Slotless entity type. read ignores its input and write returns an empty object node.
     */
    public static class openRecentMusic implements EntityType {
        public openRecentMusic() {
        }

        public static openRecentMusic read(JsonNode intent) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new openRecentMusic();
        }

        public static ObjectNode write(openRecentMusic self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
