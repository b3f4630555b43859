/*
 * Models a takeaway intent with optional name and city slots and an entity type chosen by the
 * generic parameter, and converts it to and from Jackson JSON trees. The static read resolves the
 * entity type through IntentUtils.readEntityType under the "Takeaway" label and passes it to the
 * constructor, then copies in whichever slot keys are present. The static write reverses this: it
 * takes the entity type's node and adds the present slots to it. The nested arrivalTime, history
 * and trace classes are entity types with their own read and write pairs, and only history carries
 * data.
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

public class Takeaway<T extends EntityType> extends IntentionEntity<T, general> {
    public Takeaway(T entity) {
        super();
        this.entity_type = entity;
    }

    /**
     * Required fields hold their value directly, while optional ones such as name and city are
     * wrapped in Optional.
     */
    @Required
    private T entity_type;

    /**
     * Optional slots start empty, so an instance from either constructor writes no name or city
     * until a setter receives a non-null slot.
     */
    private Optional<Slot<String>> name = Optional.empty();

    private Optional<Slot<Miai.City>> city = Optional.empty();

    public Takeaway() {}

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    /**
     * Wrapping with ofNullable means passing null empties the slot instead of storing null, so
     * write then omits city; returns this for chaining.
     */
    public Takeaway setCity(Slot<Miai.City> _arg) {
        this.city = Optional.ofNullable(_arg);
        return this;
    }

    @Required
    public Takeaway setEntityType(T _arg) {
        this.entity_type = _arg;
        return this;
    }

    public Takeaway setName(Slot<String> _arg) {
        this.name = Optional.ofNullable(_arg);
        return this;
    }

    /**
     * Has no fields: read ignores its input and write always produces an empty object.
     */
    public static class arrivalTime implements EntityType {
        public static arrivalTime read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            arrivalTime result = new arrivalTime();
            return result;
        }

        public static ObjectNode write(arrivalTime intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    public static class history implements EntityType {
        public history() {}

        public history(Slot<Miai.Datetime> datetime) {
            super();
            this.datetime = datetime;
        }

        @Required
        private Slot<Miai.Datetime> datetime;

        /**
         * Reads datetime whether or not the key exists; when it is missing, Jackson's get yields
         * null and that null is what readSlot receives.
         */
        public static history read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            history result = new history();
            result.setDatetime(IntentUtils.<Miai.Datetime>readSlot(_reader.get("datetime"), Miai.Datetime.class));
            return result;
        }

        public static ObjectNode write(history intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            writer.set("datetime", IntentUtils.writeSlot(intent.datetime));
            return writer;
        }

        @Required
        public Slot<Miai.Datetime> getDatetime() {
            return this.datetime;
        }

        @Required
        public history setDatetime(Slot<Miai.Datetime> _arg) {
            this.datetime = _arg;
            return this;
        }
    }

    public static class trace implements EntityType {
        public static trace read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            trace result = new trace();
            return result;
        }

        public static ObjectNode write(trace intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
            return writer;
        }
    }

    /**
     * The entity type is resolved first, then each optional slot is read only when its key exists.
     * For example, input holding name but no city gives a result whose getCity() is empty, and
     * writing that result back emits name alone.
     */
    public static Takeaway read(JsonNode _reader, Optional<String> entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Takeaway result = new Takeaway(IntentUtils.readEntityType(_reader, "Takeaway", entity));
        if (_reader.has("name")) {
            result.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
        }
        if (_reader.has("city")) {
            result.setCity(IntentUtils.<Miai.City>readSlot(_reader.get("city"), Miai.City.class));
        }
        return result;
    }

    public static JsonNode write(Takeaway _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The entity type's node becomes the output object, so slots are added beside whatever
        // keys writeEntityType produced, and set replaces a key of the same name. The cast throws
        // ClassCastException if a non-object node comes back.
        ObjectNode _writer = (ObjectNode) IntentUtils.writeEntityType(_intent.entity_type);
        if (_intent.name.isPresent()) {
            _writer.set("name", IntentUtils.writeSlot((Slot) _intent.name.get()));
        }
        if (_intent.city.isPresent()) {
            _writer.set("city", IntentUtils.writeSlot((Slot) _intent.city.get()));
        }
        return _writer;
    }

    /**
     * Supplies the stored entity type; after the no-argument constructor this stays null until
     * setEntityType is called.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }
}
