/*
 * Models a vehicle air-conditioning intent as an entity type T plus one optional position slot,
 * decoded as VehiclePosition. read decodes the entity type under the name "VehicleAC" and then the
 * position if present, and write rebuilds the entity-type node and adds position only when set.
 * The nested operations are cold, which carries no data, and fanLevel, mode and temperature, which
 * each hold one non-Optional slot that is read and written without a presence check.
 * AirConditioningMode supplies the mode names and maps unknown ones to its first constant.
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

/**
 * Intention Entity: VehicleAC
 */
public class VehicleAC<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Leaves entity_type null and position empty; setEntityType is needed before write, which
     * passes entity_type to IntentUtils.writeEntityType.
     */
    public VehicleAC() {
    }

    /**
     * decode the intent reader to VehicleAC
     * @param reader:        the intent reader
     * @param parent:        passed on when reading the entity type
     * @throws JsonProcessingException
     */
    public static VehicleAC
    read(JsonNode reader, Optional<String> parent) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is decoded under the name "VehicleAC" with the caller's parent. position
        // is set only when reader.has("position") is true; otherwise it stays empty.
        VehicleAC ac = new VehicleAC<>(IntentUtils.readEntityType(reader, "VehicleAC", parent));
        if (reader.has("position")) {
            ac.setPosition(IntentUtils.readSlot(reader.get("position"), VehiclePosition.class));
        }
        return ac;
    }

    /**
     * encode to intent writer
     * @param operation:        the VehicleAC to encode
     */
    public static JsonNode
    write(VehicleAC operation) throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // The position key is added to the same node the entity type was written into, which gives
        // one flat object.
        ObjectNode writer= (ObjectNode) IntentUtils.writeEntityType(operation.entity_type);
        if (operation.position.isPresent()) {
            // The (Slot) cast is needed because operation is the raw type VehicleAC, so get()
            // returns Object.
            writer.set("position", IntentUtils.writeSlot((Slot) operation.position.get()));
        }
        return writer;
    }

    /**
     * constructor to VehicleAC
     * @param entity_type:        the VehicleAC entity type
     */
    public VehicleAC(T entity_type) {
        this.entity_type = entity_type;
    }


    @Override
    protected T entity() {
        // Same field as getEntityType, exposed to the IntentionEntity base class.
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<VehiclePosition>> getPosition() {
        return position;
    }

    @Required
    public VehicleAC setEntityType(final T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public VehicleAC setPosition(final Slot<VehiclePosition> position) {
        // Passing null clears position, so write then leaves the key out.
        this.position = Optional.ofNullable(position);
        return this;
    }

    private Optional<Slot<VehiclePosition>> position = Optional.empty();

    @Required
    private T entity_type;

    /**
     * Carries no slots: read ignores the reader and write returns an empty object.
     */
    public static class cold implements EntityType {

        public static cold read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new cold();
        }

        public static ObjectNode write(cold operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    public static class fanLevel implements EntityType {

        public fanLevel() {
        }

        public static fanLevel read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            fanLevel o = new fanLevel();

            // No has check guards this read; reader.get("value") is passed straight to readSlot
            // and decoded as Integer.
            o.setValue(IntentUtils.readSlot(reader.get("value"), Integer.class));

            return o;
        }

        public static ObjectNode write(fanLevel operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // The key "value" is always written, because the field is not Optional and there is no
            // presence check.
            writer.set("value", IntentUtils.writeSlot(operation.value));
            return writer;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public fanLevel setValue(final Slot<Integer> value) {
            // Stores the argument as given, without any Optional wrapping, so a null argument
            // leaves the field null.
            this.value = value;
            return this;
        }

        public fanLevel(Slot<Integer> value) {
            this.value = value;
        }

        @Required
        private Slot<Integer> value;
    }


    /**
     * Same structure as fanLevel, but the required slot is keyed "name" instead of "value" and
     * holds an AirConditioningMode.
     */
    public static class mode implements EntityType {

        public mode() {
        }

        public static mode read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            mode o = new mode();

            // Decoded with AirConditioningMode.class; the mapping from string to constant is left
            // to IntentUtils.readSlot.
            o.setName(IntentUtils.readSlot(reader.get("name"), AirConditioningMode.class));

            return o;
        }

        public static ObjectNode write(mode operation) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            // Written under the same "name" key that read uses.
            writer.set("name", IntentUtils.writeSlot(operation.name));
            return writer;
        }

        @Required
        public Slot<AirConditioningMode> getName() {
            return name;
        }

        @Required
        public mode setName(final Slot<AirConditioningMode> name) {
            this.name = name;
            return this;
        }

        public mode(Slot<AirConditioningMode> name) {
            this.name = name;
        }

        @Required
        private Slot<AirConditioningMode> name;
    }


    /**
     * Same structure as fanLevel, but the required value slot is decoded as Double, so fractional
     * values such as 22.5 are kept.
     */
    public static class temperature implements EntityType {

        public temperature() {
        }

        public static temperature read(JsonNode reader) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            temperature o = new temperature();

            o.setValue(IntentUtils.readSlot(reader.get("value"), Double.class));

            return o;
        }

        public static ObjectNode write(temperature operation) throws InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            ObjectNode writer = IntentUtils.objectMapper.createObjectNode();

            writer.set("value", IntentUtils.writeSlot(operation.value));
            return writer;
        }

        @Required
        public Slot<Double> getValue() {
            return value;
        }

        @Required
        public temperature setValue(final Slot<Double> value) {
            this.value = value;
            return this;
        }

        public temperature(Slot<Double> value) {
            this.value = value;
        }

        @Required
        private Slot<Double> value;
    }


    public enum AirConditioningMode {

        /**
         * UNKNOWN is the only constant with a negative id (-1); the real modes use ids 0 through
         * 12. As with VacuumMode, each name equals its constant's identifier.
         */
        @JsonEnumDefaultValue UNKNOWN(-1, "UNKNOWN"),
        REFRIGERATION(0, "REFRIGERATION"),
        HEATING(1, "HEATING"),
        INNER_RECIRCULATION(2, "INNER_RECIRCULATION"),
        OUTER_RECIRCULATION(3, "OUTER_RECIRCULATION"),
        AUTOMATIC_RECIRCULATION(4, "AUTOMATIC_RECIRCULATION"),
        BLOW_FACE(5, "BLOW_FACE"),
        BLOW_FOOT(6, "BLOW_FOOT"),
        DEFROST(7, "DEFROST"),
        AUTO(8, "AUTO"),
        COMFORTABLE(9, "COMFORTABLE"),
        VENTILATION(10, "VENTILATION"),
        ENERGY_SAVING(11, "ENERGY_SAVING"),
        BLOW_WINDOW(12, "BLOW_WINDOW");

        AirConditioningMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Delegates to find, so unrecognised input yields the fallback constant and does not
         * throw.
         */
        public static AirConditioningMode read(String name) {
            return find(name);
        }

        public static String write(AirConditioningMode airConditioningMode) {
            // Returns the stored name, which read maps back to the same constant; for example,
            // "HEATING" gives HEATING in both directions.
            return airConditioningMode.getName();
        }

        // falls back to the first constant when no name matches
        public static AirConditioningMode find(String name) {
            // Linear, case-sensitive scan in declaration order, so "heating" does not match
            // HEATING.
            for (AirConditioningMode item : AirConditioningMode.values()) {
                if (item.name.equals(name)) {
                    return item;
                }
            }
            // The fallback is values()[0], which is UNKNOWN, the @JsonEnumDefaultValue constant. UNKNOWN
            // must stay first so that unrecognised or null names, such as "COOLING", decode to
            // UNKNOWN rather than to a real mode.
            return AirConditioningMode.values().length > 0 ? AirConditioningMode.values()[0] : null;
        }

        /**
         * id is only exposed by getId; matching uses name alone.
         */
        private int id;
        private String name;
    }


}
