/*
 * Holds a warning-center intention whose only content is its entity type, and converts it to and
 * from Jackson JSON trees. read asks IntentUtils for the entity type under the name
 * "WarningCenter". write returns the node IntentUtils produces for that type with nothing added.
 * The nested setting entity type carries an optional WarningOpt slot, an enum exchanged by its
 * name string.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

public class WarningCenter<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public WarningCenter() {
    }

    public WarningCenter(T _entity) {
        entity_type = _entity;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public WarningCenter setEntityType(T _entity_type) {
        this.entity_type = _entity_type;
        return this;
    }

    /**
     * Hands the stored entity type to the IntentionEntity base class; the no-argument constructor
     * leaves it null.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    public static WarningCenter read(JsonNode _reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        WarningCenter _intention = new WarningCenter(IntentUtils.readEntityType(_reader, "WarningCenter", intentName));

        return _intention;
    }

    public static JsonNode write(WarningCenter _intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast to ObjectNode throws ClassCastException if writeEntityType returns a different
        // kind of node.
        ObjectNode _instruction = (ObjectNode) IntentUtils.writeEntityType(_intention.entity_type);

        return _instruction;
    }

    /**
     * JSON uses the name strings, which start lower-case, rather than the constant identifiers; id
     * is stored but used by neither read nor write.
     */
    public static enum WarningOpt {
        @JsonEnumDefaultValue
        Earthquake(1, "earthquake"),
        SmartFurniturre(2, "smartFurniturre");

        private int id;
        private String name;

        private WarningOpt(int _id, String _name) {
            id = _id;
            name = _name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Scans case-sensitively against the name strings and falls back to the first constant. So
         * find("smartFurniturre") gives SmartFurniturre, but find("SmartFurniturre") matches
         * nothing and gives Earthquake, as does null.
         */
        public static WarningOpt find(String _name) {
            for (WarningOpt _e : WarningOpt.values()) {
                if (_e.name.equals(_name)) {
                    return _e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static WarningOpt read(String _name) {
            return find(_name);
        }

        public static String write(WarningOpt _entity) {
            return _entity.getName();
        }
    }

    /**
     * Stores its WarningOpt slot under the key opt and writes it only when present, so an empty
     * setting round-trips as {}.
     */
    public static class setting implements EntityType {
        private Optional<Slot<WarningOpt>> opt = Optional.empty();

        public Optional<Slot<WarningOpt>> getOpt() {
            return this.opt;
        }

        public setting setOpt(Slot<WarningOpt> _opt) {
            this.opt = Optional.ofNullable(_opt);
            return this;
        }

        public static setting read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting _entity = new setting();

            if (_reader.has("opt")) {
                _entity.setOpt(IntentUtils.readSlot(_reader.get("opt"), WarningOpt.class));
            }

            return _entity;
        }

        public static ObjectNode write(setting _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode _writer = IntentUtils.objectMapper.createObjectNode();

            if (_entity.opt.isPresent()) {
                _writer.set("opt", IntentUtils.writeSlot(_entity.opt.get()));
            }

            return _writer;
        }
    }
}
