package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * Intent with a required entity type and seven optional slots. Only entity_type can be set by a
 * constructor; every other field goes through its setter.
 */
public class WindowOpener<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Carries an optional numeric value as a Miai.Number slot.
     */
    public static class targetPosition implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static targetPosition read(m_2 reader)
                throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            targetPosition entity = new targetPosition();
            if(reader.u("value")){
                entity.setValue(IntentUtils.<Miai.Number>readSlot(reader.s("value"), Miai.Number.class));
            }
            return entity;
        }

        public static s_2 write(targetPosition entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 writer = IntentUtils.objectMapper.t();
            if (entity.value.isPresent()) {
                writer.S("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return writer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public targetPosition setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }


    /**
     * Has no fields: read does not consult the reader, and write adds nothing to the fresh writer.
     */
    public static class __switch implements EntityType {

        public static __switch read(m_2 reader)
                throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            __switch entity = new __switch();
            return entity;
        }

        public static s_2 write(__switch entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 writer = IntentUtils.objectMapper.t();
            return writer;
        }

    }


    /**
     * The entity type comes first. Each optional key after it is read only when reader.u returns
     * true for it, so absent keys stay empty. is_all_to_operate is typed Boolean and timing
     * Miai.Datetime; the class passed to readSlot must match each field's slot type.
     */
    public static WindowOpener read(m_2 reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        WindowOpener intention = new WindowOpener(
                IntentUtils.<EntityType>readEntityType(reader, "WindowOpener", id)
        );
        if(reader.u("device")){
            intention.setDevice(IntentUtils.<String>readSlot(reader.s("device"), String.class));
        }
        if(reader.u("room")){
            intention.setRoom(IntentUtils.<String>readSlot(reader.s("room"), String.class));
        }
        if(reader.u("is_all_to_operate")){
            intention.setIsAllToOperate(IntentUtils.<Boolean>readSlot(reader.s("is_all_to_operate"), Boolean.class));
        }
        if(reader.u("sub_category")){
            intention.setSubCategory(IntentUtils.<String>readSlot(reader.s("sub_category"), String.class));
        }
        if(reader.u("service_entity")){
            intention.setServiceEntity(IntentUtils.<String>readSlot(reader.s("service_entity"), String.class));
        }
        if(reader.u("description")){
            intention.setDescription(IntentUtils.<String>readSlot(reader.s("description"), String.class));
        }
        if(reader.u("timing")){
            intention.setTiming(
                IntentUtils.<Miai.Datetime>readSlot(reader.s("timing"), Miai.Datetime.class)
            );
        }
        return intention;
    }

    /**
     * Writes the same keys in the same order as read and skips empty ones, so an object read here
     * writes back exactly the keys it had. The key strings in both methods must agree, or a round
     * trip drops the field.
     */
    public static m_2 write(WindowOpener windowOpener)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast to s_2 is needed to add fields; it throws ClassCastException if the entity-type
        // output is another type.
        s_2 writer = (s_2) IntentUtils.writeEntityType(windowOpener.entity_type);
        if (windowOpener.device.isPresent()) {
            writer.S("device", IntentUtils.writeSlot((Slot) windowOpener.device.get()));
        }
        if (windowOpener.room.isPresent()) {
            writer.S("room", IntentUtils.writeSlot((Slot) windowOpener.room.get()));
        }
        if (windowOpener.is_all_to_operate.isPresent()) {
            writer.S("is_all_to_operate", IntentUtils.writeSlot((Slot) windowOpener.is_all_to_operate.get()));
        }
        if (windowOpener.sub_category.isPresent()) {
            writer.S("sub_category", IntentUtils.writeSlot((Slot) windowOpener.sub_category.get()));
        }
        if (windowOpener.service_entity.isPresent()) {
            writer.S("service_entity", IntentUtils.writeSlot((Slot) windowOpener.service_entity.get()));
        }
        if (windowOpener.description.isPresent()) {
            writer.S("description", IntentUtils.writeSlot((Slot) windowOpener.description.get()));
        }
        if (windowOpener.timing.isPresent()) {
            writer.S("timing", IntentUtils.writeSlot((Slot) windowOpener.timing.get()));
        }
        return writer;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * Each optional setter wraps its argument with ofNullable, so null clears the slot to empty.
     */
    public WindowOpener setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public WindowOpener setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * No null check: the required entity type can be set to null and is then passed as-is to
     * writeEntityType.
     */
    @Required
    public WindowOpener setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public WindowOpener setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public WindowOpener setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public WindowOpener setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public WindowOpener setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public WindowOpener setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public WindowOpener() {
    }

    public WindowOpener(T entity_type) {
        this.entity_type = entity_type;
    }

}
