/*
 * Models a ScreenLock intent whose only content is an entity type, plus five nested EntityType
 * classes that each have their own static read and write over a JsonNode. read asks
 * IntentUtils.readEntityType for the entity type, passing the literal "ScreenLock" and the intent
 * name. write returns the object node that writeEntityType builds for it and adds no keys of its
 * own. Among the nested classes, auto carries one required datetime slot and sleep carries two
 * optional slots. alwaysOnDisplay, pictorial and speedCamera carry none and map to an empty
 * object.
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class ScreenLock<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Stored directly, not as an Optional; entity() and write both use it as is, so after the
     * no-arg constructor they see null until setEntityType runs.
     */
    @Required
    private T entity_type;

    public ScreenLock(T entity_type) {
        this.entity_type = entity_type;
    }

    public ScreenLock() {
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Apart from what readEntityType consumes, no key of reader is read here.
     */
    public static ScreenLock read(JsonNode reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ScreenLock ret = new ScreenLock<>(IntentUtils.readEntityType(reader, "ScreenLock", intentName));
        return ret;
    }

    public static JsonNode write(ScreenLock x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's own keys form the whole output; the cast throws ClassCastException if
        // writeEntityType returns a node that is not an ObjectNode.
        ObjectNode ret = (ObjectNode) IntentUtils.writeEntityType(x.entity_type);
        return ret;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public ScreenLock setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Entity type with one required slot, datetime, decoded as Miai.Datetime.
     */
    public static class auto implements EntityType {
        @Required
        private Slot<Miai.Datetime> datetime;

        public auto(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
        }

        public auto() {
        }

        /**
         * Reads datetime without a has check; for a missing key Jackson's get returns null, and
         * that null is passed on to readSlot.
         */
        public static ScreenLock.auto read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenLock.auto ret = new ScreenLock.auto();
            ret.setDatetime(IntentUtils.<Miai.Datetime>readSlot(reader.get("datetime"), Miai.Datetime.class));
            return ret;
        }

        /**
         * Always writes the datetime key, holding whatever writeSlot returns for the stored slot,
         * even when it was never set.
         */
        public static ObjectNode write(ScreenLock.auto x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.put("datetime", IntentUtils.writeSlot(x.datetime));
            return ret;
        }

        @Required
        public Slot<Miai.Datetime> getDatetime() {
            return this.datetime;
        }

        @Required
        public ScreenLock.auto setDatetime(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
            return this;
        }
    }

    /**
     * Has no fields: read ignores the node and write returns an empty object.
     */
    public static class alwaysOnDisplay implements EntityType {
        public static ScreenLock.alwaysOnDisplay read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenLock.alwaysOnDisplay ret = new ScreenLock.alwaysOnDisplay();
            return ret;
        }

        public static ObjectNode write(ScreenLock.alwaysOnDisplay x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            return ret;
        }
    }

    /**
     * Field-free like alwaysOnDisplay: read discards the node and write yields {}.
     */
    public static class pictorial implements EntityType {
        public static ScreenLock.pictorial read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenLock.pictorial ret = new ScreenLock.pictorial();
            return ret;
        }

        public static ObjectNode write(ScreenLock.pictorial x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            return ret;
        }
    }

    /**
     * Both fields are optional and start empty. For example, input holding only is_never_lock sets
     * that slot and leaves duration empty, so write then emits only is_never_lock.
     */
    public static class sleep implements EntityType {
        private Optional<Slot<Miai.Duration>> duration = Optional.empty();
        private Optional<Slot<Boolean>> is_never_lock = Optional.empty();

        public static ScreenLock.sleep read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenLock.sleep ret = new ScreenLock.sleep();
            if (reader.has("duration")) {
                ret.setDuration(IntentUtils.<Miai.Duration>readSlot(reader.get("duration"), Miai.Duration.class));
            }
            if (reader.has("is_never_lock")) {
                ret.setIsNeverLock(IntentUtils.<Boolean>readSlot(reader.get("is_never_lock"), Boolean.class));
            }
            return ret;
        }

        public static ObjectNode write(ScreenLock.sleep x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            if (x.duration.isPresent()) {
                ret.put("duration", IntentUtils.writeSlot(x.duration.get()));
            }
            if (x.is_never_lock.isPresent()) {
                ret.put("is_never_lock", IntentUtils.writeSlot(x.is_never_lock.get()));
            }
            return ret;
        }

        public Optional<Slot<Miai.Duration>> getDuration() {
            return this.duration;
        }

        public Optional<Slot<Boolean>> getIsNeverLock() {
            return this.is_never_lock;
        }

        /**
         * Setters wrap the argument with Optional.ofNullable and return this for chaining.
         */
        public ScreenLock.sleep setDuration(Slot<Miai.Duration> duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public ScreenLock.sleep setIsNeverLock(Slot<Boolean> is_never_lock) {
            this.is_never_lock = Optional.ofNullable(is_never_lock);
            return this;
        }
    }

    /**
     * Carries no data; its JSON form is always an empty object.
     */
    public static class speedCamera implements EntityType {
        public static ScreenLock.speedCamera read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ScreenLock.speedCamera ret = new ScreenLock.speedCamera();
            return ret;
        }

        public static ObjectNode write(ScreenLock.speedCamera x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            return ret;
        }
    }
}
