/*
 * Holds the slots of a Router intent and converts them to and from Jackson JSON trees. The static
 * read first obtains the entity type from IntentUtils.readEntityType, then copies each of the
 * seven optional slots whose key appears in the node. The static write does the reverse: it starts
 * from the object node built for the entity type and adds one key per present slot. Keys that are
 * absent stay Optional.empty() on read and are left out on write, so which slots are present
 * survives a round trip.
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

/**
 * The entity type is a per-instance value of T, supplied by the constructor, by setEntityType or
 * by read, unlike the classes below whose entity() builds a new general object.
 */
public class Router<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Each optional slot starts as Optional.empty(), so an instance from either constructor writes
     * no slot keys until a setter stores a value.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    /**
     * Typed with Miai.Datetime, so read decodes this slot with that class and not with String.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Required and not wrapped in Optional: write hands it straight to IntentUtils.writeEntityType
     * with no presence check.
     */
    @Required
    private T entity_type;

    public Router(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Leaves entity_type null; entity(), getEntityType and write all see that null until
     * setEntityType is called.
     */
    public Router() {
    }

    /**
     * intentName is passed only to readEntityType, together with the literal class name "Router".
     * The declared reflection and JSON exceptions are not caught here and reach the caller.
     */
    public static Router read(JsonNode reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        Router ret = new Router<>(IntentUtils.readEntityType(reader, "Router", intentName));
        // Each key is checked with has before it is read. For example, input holding room but not
        // device skips this branch, so device stays empty and only room is set below.
        if (reader.has("device")) {
            ret.setDevice(IntentUtils.<String>readSlot(reader.get("device"), String.class));
        }
        if (reader.has("room")) {
            ret.setRoom(IntentUtils.<String>readSlot(reader.get("room"), String.class));
        }
        if (reader.has("is_all_to_operate")) {
            ret.setIsAllToOperate(IntentUtils.<Boolean>readSlot(reader.get("is_all_to_operate"), Boolean.class));
        }
        if (reader.has("sub_category")) {
            ret.setSubCategory(IntentUtils.<String>readSlot(reader.get("sub_category"), String.class));
        }
        if (reader.has("service_entity")) {
            ret.setServiceEntity(IntentUtils.<String>readSlot(reader.get("service_entity"), String.class));
        }
        if (reader.has("description")) {
            ret.setDescription(IntentUtils.<String>readSlot(reader.get("description"), String.class));
        }
        if (reader.has("timing")) {
            ret.setTiming(IntentUtils.<Miai.Datetime>readSlot(reader.get("timing"), Miai.Datetime.class));
        }
        return ret;
    }

    /**
     * Produces a single flat object in which the entity type's keys and the slot keys share one
     * ObjectNode.
     */
    public static JsonNode write(Router x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast throws ClassCastException if writeEntityType returns any JsonNode that is not
        // an ObjectNode, because the slot keys must be put into this node.
        ObjectNode ret = (ObjectNode) IntentUtils.writeEntityType(x.entity_type);
        // The raw Slot cast drops the type argument so that one writeSlot call serves every slot
        // type; the key is emitted only when the Optional holds a value.
        if (x.device.isPresent()) {
            ret.put("device", IntentUtils.writeSlot((Slot) x.device.get()));
        }
        if (x.room.isPresent()) {
            ret.put("room", IntentUtils.writeSlot((Slot) x.room.get()));
        }
        if (x.is_all_to_operate.isPresent()) {
            ret.put("is_all_to_operate", IntentUtils.writeSlot((Slot) x.is_all_to_operate.get()));
        }
        if (x.sub_category.isPresent()) {
            ret.put("sub_category", IntentUtils.writeSlot((Slot) x.sub_category.get()));
        }
        if (x.service_entity.isPresent()) {
            ret.put("service_entity", IntentUtils.writeSlot((Slot) x.service_entity.get()));
        }
        if (x.description.isPresent()) {
            ret.put("description", IntentUtils.writeSlot((Slot) x.description.get()));
        }
        if (x.timing.isPresent()) {
            ret.put("timing", IntentUtils.writeSlot((Slot) x.timing.get()));
        }
        return ret;
    }

    @Override
    protected T entity() {
        return this.entity_type;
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
     * Slot setters store the argument through Optional.ofNullable and return this, so calls can be
     * chained the way read applies one slot at a time.
     */
    public Router setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Router setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Unlike the slot setters, this stores the value directly, with no Optional wrapping.
     */
    @Required
    public Router setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Router setIsAllToOperate(Slot<Boolean> alltooperate) {
        this.is_all_to_operate = Optional.ofNullable(alltooperate);
        return this;
    }

    public Router setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Router setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Router setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Router setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }
}
