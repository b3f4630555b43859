/*
 * Describes a device intent made of a required entity type plus six optional slots: position,
 * target position, device, property, an all-devices flag and a timing value. read first builds the
 * object from readEntityType using the name IoTDevice and the label, then adds each slot whose key
 * appears in the input. write reverses this: it starts from the node writeEntityType produces for
 * the entity type and adds each present slot to that same node. A slot left empty on reading
 * therefore stays absent on writing.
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

public class IoTDevice<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Only the constructor and the setter assign this field. The no-argument constructor leaves it
     * null, and entity() returns it as is.
     */
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public IoTDevice setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Each slot starts empty and becomes present only when its setter receives a non-null Slot.
     */
    private Optional<Slot<IoTDevicePosition>> position = Optional.empty();

    private Optional<Slot<TargetPosition>> target_position = Optional.empty();

    private Optional<Slot<IoTDeviceDevice>> device = Optional.empty();

    private Optional<Slot<IoTDeviceProperty>> property = Optional.empty();

    private Optional<Slot<Boolean>> is_all_operate = Optional.empty();

    /**
     * Typed with Miai.Datetime from the slots package; readSlot is given that class when the
     * timing key is read.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public Optional<Slot<IoTDeviceDevice>> getDevice() {
        return device;
    }

    public Optional<Slot<Boolean>> getIsAllOperate() {
        return is_all_operate;
    }

    public Optional<Slot<IoTDevicePosition>> getPosition() {
        return position;
    }

    public Optional<Slot<IoTDeviceProperty>> getProperty() {
        return property;
    }

    public Optional<Slot<TargetPosition>> getTargetPosition() {
        return target_position;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * Optional.ofNullable lets a null argument reset the slot to empty. The raw return type allows
     * chaining but drops the generic parameter T.
     */
    public IoTDevice setDevice(Slot<IoTDeviceDevice> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    public IoTDevice setIsAllOperate(Slot<Boolean> is_all_operate) {
        this.is_all_operate = Optional.ofNullable(is_all_operate);
        return this;
    }

    public IoTDevice setPosition(Slot<IoTDevicePosition> position) {
        this.position = Optional.ofNullable(position);
        return this;
    }

    public IoTDevice setProperty(Slot<IoTDeviceProperty> property) {
        this.property = Optional.ofNullable(property);
        return this;
    }

    public IoTDevice setTargetPosition(Slot<TargetPosition> target_position) {
        this.target_position = Optional.ofNullable(target_position);
        return this;
    }

    public IoTDevice setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public static IoTDevice read(JsonNode reader, Optional<String> label)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // The entity type is read before any slot, from the same reader node, so entity-type keys
        // and slot keys come from one JSON object.
        IoTDevice ioTDevice = new IoTDevice(
                IntentUtils.readEntityType(reader, "IoTDevice", label)
        );

        // Checking has before each get keeps absent keys out of readSlot, so only keys actually in
        // the input produce slots. The six checks are independent, and each fills its own field.
        if (reader.has("position")) {
            ioTDevice.setPosition(IntentUtils.readSlot(reader.get("position"), IoTDevicePosition.class));
        }

        if (reader.has("target_position")) {
            ioTDevice.setTargetPosition(IntentUtils.readSlot(reader.get("target_position"), TargetPosition.class));
        }

        if (reader.has("device")) {
            ioTDevice.setDevice(IntentUtils.readSlot(reader.get("device"), IoTDeviceDevice.class));
        }

        if (reader.has("property")) {
            ioTDevice.setProperty(IntentUtils.readSlot(reader.get("property"), IoTDeviceProperty.class));
        }

        // readSlot is given the class matching each field's declared slot type, here Boolean for
        // the all-devices flag.
        if (reader.has("is_all_operate")) {
            ioTDevice.setIsAllOperate(IntentUtils.readSlot(reader.get("is_all_operate"), Boolean.class));
        }

        if (reader.has("timing")) {
            ioTDevice.setTiming(IntentUtils.readSlot(reader.get("timing"), Miai.Datetime.class));
        }

        return ioTDevice;
    }

    /**
     * Slots are set on the same writer that writeEntityType returned, so one output holds both the
     * entity-type data and the present slots. That result must be an ObjectNode for the cast to
     * succeed. Absent slots are omitted rather than written as null.
     */
    public static JsonNode write(IoTDevice ioTDevice)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(ioTDevice.entity_type);
        // Raw Slot casts let writeSlot accept slots of differing value types. Keys are added in
        // the order position, target_position, device, property, is_all_operate, timing.
        if (ioTDevice.position.isPresent()) {
            writer.set("position", IntentUtils.writeSlot((Slot) ioTDevice.position.get()));
        }

        if (ioTDevice.target_position.isPresent()) {
            writer.set("target_position", IntentUtils.writeSlot((Slot) ioTDevice.target_position.get()));
        }

        if (ioTDevice.device.isPresent()) {
            writer.set("device", IntentUtils.writeSlot((Slot) ioTDevice.device.get()));
        }

        if (ioTDevice.property.isPresent()) {
            writer.set("property", IntentUtils.writeSlot((Slot) ioTDevice.property.get()));
        }

        if (ioTDevice.is_all_operate.isPresent()) {
            writer.set("is_all_operate", IntentUtils.writeSlot((Slot) ioTDevice.is_all_operate.get()));
        }

        if (ioTDevice.timing.isPresent()) {
            writer.set("timing", IntentUtils.writeSlot((Slot) ioTDevice.timing.get()));
        }

        return writer;
    }

    public IoTDevice(T entity_type) {
        this.entity_type = entity_type;
    }

    public IoTDevice() {
    }
}
