/*
 * Models a close intention made of a required entity type plus an optional free-text keyword slot.
 * read resolves the entity type through IntentUtils under the name "CloseIntent" and then takes
 * keyword only when that key exists. write does the reverse by adding keyword, when present, to
 * the entity type's JSON object. The nested timer and afterEvent entity types each carry one
 * optional slot, a Miai.Duration and an Event respectively, read and written under a fixed key in
 * the same present-or-absent way. Event maps its display names to constants and falls back to its
 * first constant for names it does not know.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class CloseIntent<T extends EntityType> extends IntentionEntity<T,general>{
    @Required
    private T entity_type;
    /**
     * Never null: it starts empty and setKeyword wraps its argument with ofNullable, so write can
     * call isPresent without a null check.
     */
    private Optional<Slot<java.lang.String>> keyword = Optional.empty();

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<java.lang.String>> getKeyword() {
        return keyword;
    }

    @Required
    public CloseIntent setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public CloseIntent setKeyword(Slot<java.lang.String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    /**
     * entity_type stays null until setEntityType is called, so entity() returns null for an
     * instance built this way.
     */
    public CloseIntent() {

    }

    public CloseIntent(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    public static class timer implements EntityType {
        /**
         * Starts empty, so a timer read from a node without a duration key writes back as an empty
         * object.
         */
        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        public Optional<Slot<Miai.Duration>> getDuration() {
            return duration;
        }

        public timer setDuration(Slot<Miai.Duration> duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public static timer read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timer appPackage = new timer();
            // A missing key keeps the slot empty; a present key is parsed by readSlot into a
            // Miai.Duration slot.
            if (intentReader.has("duration"))
                appPackage.setDuration(IntentUtils.readSlot(intentReader.get("duration"), Miai.Duration.class));
            return appPackage;
        }

        public static ObjectNode write(timer appPackage) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            if (appPackage.duration.isPresent())
                intentWriter.set("duration", IntentUtils.writeSlot(appPackage.duration.get()));
            return intentWriter;
        }
    }

    public static class afterEvent implements EntityType {
        /**
         * Holds the playback event the close refers to, as an Event slot read and written under
         * the JSON key "name".
         */
        private Optional<Slot<Event>> name = Optional.empty();

        public Optional<Slot<Event>> getName() {
            return name;
        }

        public afterEvent setName(Slot<Event> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static afterEvent read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            afterEvent appPackage = new afterEvent();
            if (intentReader.has("name"))
                appPackage.setName(IntentUtils.readSlot(intentReader.get("name"), Event.class));
            return appPackage;
        }

        public static ObjectNode write(afterEvent appPackage) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
            if (appPackage.name.isPresent())
                intentWriter.set("name", IntentUtils.writeSlot(appPackage.name.get()));
            return intentWriter;
        }
    }

    public enum Event {
        @JsonEnumDefaultValue Music(1, "Music"),
        Radio(2, "Radio"),
        Album(3, "Album"),
        Playlist(4, "Playlist"),
        Broadcast(5, "Broadcast");

        private int id;
        private String name;

        Event(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans the constants in order, comparing against the stored name field. For example,
         * find("Radio") returns Radio, while find("Podcast") or find(null) matches nothing and
         * returns values()[0], which is Music. The null return is reached only if the enum had no
         * constants.
         */
        public static Event find(String name) {
            for (Event event : Event.values()) {
                if (event.name.equals(name))
                    return event;
            }
            if (Event.values().length > 0)
                return Event.values()[0];
            return null;
        }

        public static Event read(String name) {
            return Event.find(name);
        }

        /**
         * Returns the stored name, so write(Broadcast) gives "Broadcast", and read of that string
         * returns Broadcast again.
         */
        public static String write(Event event) {
            return event.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static CloseIntent read(JsonNode intentReader, Optional<String> name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The resolved entity type is passed to the constructor, so entity_type is set before the
        // keyword is read.
        CloseIntent intention = new CloseIntent(IntentUtils.readEntityType(intentReader, "CloseIntent", name));
        if (intentReader.has("keyword"))
            intention.setKeyword(IntentUtils.readSlot(intentReader.get("keyword"), java.lang.String.class));
        return intention;
    }

    public static JsonNode write(CloseIntent intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Cast so that keyword can be added into the entity type's own JSON object, which makes
        // keyword a sibling of the entity type's fields.
        ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(intention.entity_type);
        if (intention.keyword.isPresent())
            intentWriter.set("keyword", IntentUtils.writeSlot((Slot) intention.keyword.get()));
        return intentWriter;
    }
}
