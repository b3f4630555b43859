/*
 * Holds a walking-pad intention and converts it to and from Jackson JSON trees. It consists of the
 * entity type plus seven optional slots: device, room, is_all_to_operate, sub_category,
 * service_entity, description and timing. read obtains the entity type from IntentUtils under the
 * name "WalkingPad" and fills only the slots whose keys exist; write starts from the entity-type
 * node and adds only the present slots. The nested speedLevel, __switch and mode classes are
 * entity types with their own read and write. mode's slot holds a WalkingPadMode, an enum matched
 * by its name string.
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

public class WalkingPad<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * entity_type is the only required field; the no-argument constructor leaves it null, and
     * write passes it to IntentUtils.writeEntityType as is.
     */
    @Required
    private T entity_type;
    /**
     * Each optional slot starts empty, so read can leave a missing key untouched and write can
     * skip the slot through isPresent.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public WalkingPad() {
    }

    public WalkingPad(T _entity) {
        entity_type = _entity;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    /**
     * Setters wrap with ofNullable, so null clears the slot. They return this as the raw
     * WalkingPad for chaining.
     */
    public WalkingPad setDescription(Slot<String> _description) {
        this.description = Optional.ofNullable(_description);
        return this;
    }

    public WalkingPad setDevice(Slot<String> _device) {
        this.device = Optional.ofNullable(_device);
        return this;
    }

    @Required
    public WalkingPad setEntityType(T _entity_type) {
        this.entity_type = _entity_type;
        return this;
    }

    public WalkingPad setIsAllToOperate(Slot<Boolean> _is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(_is_all_to_operate);
        return this;
    }

    public WalkingPad setRoom(Slot<String> _room) {
        this.room = Optional.ofNullable(_room);
        return this;
    }

    public WalkingPad setServiceEntity(Slot<String> _service_entity) {
        this.service_entity = Optional.ofNullable(_service_entity);
        return this;
    }

    public WalkingPad setSubCategory(Slot<String> _sub_category) {
        this.sub_category = Optional.ofNullable(_sub_category);
        return this;
    }

    public WalkingPad setTiming(Slot<Miai.Datetime> _timing) {
        this.timing = Optional.ofNullable(_timing);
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

    public static WalkingPad read(JsonNode _reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // There is no required slot, so a node holding only the entity type yields a WalkingPad
        // with all seven slots empty.
        WalkingPad _intention = new WalkingPad(IntentUtils.readEntityType(_reader, "WalkingPad", intentName));

        // Each key is tested with has before get, so an absent key never reaches readSlot; a key
        // present with a JSON null value does reach it.
        if (_reader.has("device")) {
            _intention.setDevice(IntentUtils.readSlot(_reader.get("device"), String.class));
        }
        if (_reader.has("room")) {
            _intention.setRoom(IntentUtils.readSlot(_reader.get("room"), String.class));
        }
        if (_reader.has("is_all_to_operate")) {
            _intention.setIsAllToOperate(IntentUtils.readSlot(_reader.get("is_all_to_operate"), Boolean.class));
        }
        if (_reader.has("sub_category")) {
            _intention.setSubCategory(IntentUtils.readSlot(_reader.get("sub_category"), String.class));
        }
        if (_reader.has("service_entity")) {
            _intention.setServiceEntity(IntentUtils.readSlot(_reader.get("service_entity"), String.class));
        }
        if (_reader.has("description")) {
            _intention.setDescription(IntentUtils.readSlot(_reader.get("description"), String.class));
        }
        if (_reader.has("timing")) {
            // timing is the one slot here read into Miai.Datetime rather than String or Boolean.
            _intention.setTiming(IntentUtils.readSlot(_reader.get("timing"), Miai.Datetime.class));
        }

        return _intention;
    }

    /**
     * The cast to ObjectNode throws ClassCastException if writeEntityType returns another type. Keys are
     * added only for present fields, in the same order read checks them.
     */
    public static JsonNode write(WalkingPad _intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode _instruction = (ObjectNode) IntentUtils.writeEntityType(_intention.entity_type);

        if (_intention.device.isPresent()) {
            _instruction.set("device", IntentUtils.writeSlot((Slot) _intention.device.get()));
        }
        if (_intention.room.isPresent()) {
            _instruction.set("room", IntentUtils.writeSlot((Slot) _intention.room.get()));
        }
        if (_intention.is_all_to_operate.isPresent()) {
            _instruction.set("is_all_to_operate", IntentUtils.writeSlot((Slot) _intention.is_all_to_operate.get()));
        }
        if (_intention.sub_category.isPresent()) {
            _instruction.set("sub_category", IntentUtils.writeSlot((Slot) _intention.sub_category.get()));
        }
        if (_intention.service_entity.isPresent()) {
            _instruction.set("service_entity", IntentUtils.writeSlot((Slot) _intention.service_entity.get()));
        }
        if (_intention.description.isPresent()) {
            _instruction.set("description", IntentUtils.writeSlot((Slot) _intention.description.get()));
        }
        if (_intention.timing.isPresent()) {
            _instruction.set("timing", IntentUtils.writeSlot((Slot) _intention.timing.get()));
        }

        return _instruction;
    }

    /**
     * Entity type whose single optional slot holds a Miai.Number under the key value. read and
     * write mirror each other, so an empty instance writes as {} and reads back empty.
     */
    public static class speedLevel implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public speedLevel setValue(Slot<Miai.Number> _value) {
            this.value = Optional.ofNullable(_value);
            return this;
        }

        public static speedLevel read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            speedLevel _entity = new speedLevel();

            if (_reader.has("value")) {
                _entity.setValue(IntentUtils.readSlot(_reader.get("value"), Miai.Number.class));
            }

            return _entity;
        }

        public static ObjectNode write(speedLevel _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode _writer = IntentUtils.objectMapper.createObjectNode();

            if (_entity.value.isPresent()) {
                _writer.set("value", IntentUtils.writeSlot(_entity.value.get()));
            }

            return _writer;
        }
    }

    public static enum WalkingPadMode {
        @JsonEnumDefaultValue
        Auto(1, "Auto"),
        None(2, "None");

        private int id;
        private String name;

        private WalkingPadMode(int _id, String _name) {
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
         * Linear, case-sensitive scan over the name field; an unmatched name, null included, falls
         * back to the first constant. For example, find("None") gives None, while find("none") or
         * find("x") gives Auto. The null result is reachable only if the enum had no constants.
         */
        public static WalkingPadMode find(String _name) {
            for (WalkingPadMode _e : WalkingPadMode.values()) {
                if (_e.name.equals(_name)) {
                    return _e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static WalkingPadMode read(String _name) {
            return find(_name);
        }

        /**
         * Returns the same name string that find matches, so write followed by read gives back the
         * same constant; a null argument throws NullPointerException.
         */
        public static String write(WalkingPadMode _entity) {
            return _entity.getName();
        }
    }

    /**
     * Carries no fields: read ignores the node and write returns a new empty object.
     */
    public static class __switch implements EntityType {
        public static __switch read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new __switch();
        }

        public static ObjectNode write(__switch _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Stores its WalkingPadMode slot under the key name and reads it through readSlot with the
     * enum class, so readSlot decides how the string becomes a constant.
     */
    public static class mode implements EntityType {
        private Optional<Slot<WalkingPadMode>> name = Optional.empty();

        public Optional<Slot<WalkingPadMode>> getName() {
            return this.name;
        }

        public mode setName(Slot<WalkingPadMode> _name) {
            this.name = Optional.ofNullable(_name);
            return this;
        }

        public static mode read(JsonNode _reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mode _entity = new mode();

            if (_reader.has("name")) {
                _entity.setName(IntentUtils.readSlot(_reader.get("name"), WalkingPadMode.class));
            }

            return _entity;
        }

        public static ObjectNode write(mode _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode _writer = IntentUtils.objectMapper.createObjectNode();

            if (_entity.name.isPresent()) {
                _writer.set("name", IntentUtils.writeSlot(_entity.name.get()));
            }

            return _writer;
        }
    }
}
