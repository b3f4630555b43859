/*
 * Maps a microphone intent between Jackson JSON trees and typed objects, pairing the entity from
 * IntentUtils.readEntityType (name "VehicleMicrophone") with an optional VehiclePosition slot.
 * read fills the slot only when the JSON has the key, and write adds it to the entity's object
 * only when present, so a round trip keeps a missing position missing.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

public class VehicleMicrophone<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Starts empty, so instances built by either constructor report no position until setPosition
     * is called.
     */
    private Optional<Slot<VehiclePosition>> position = Optional.empty();
    @Required
    private T entity_type;

    public static VehicleMicrophone read(JsonNode from, Optional<String> path) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        EntityType entity_type = IntentUtils.readEntityType(from, "VehicleMicrophone", path);
        VehicleMicrophone instance = new VehicleMicrophone(entity_type);
        // position is optional. It is read only when from.has("position") holds, and otherwise the
        // field stays empty.
        if (from.has("position")) {
            Slot<VehiclePosition> position = IntentUtils.readSlot(from.get("position"), VehiclePosition.class);
            instance.setPosition(position);
        }

        return instance;
    }

    /**
     * The position key is set after the entity fields, so ObjectNode.set replaces any "position"
     * key the entity writer produced. The cast to ObjectNode fails if writeEntityType returns
     * another node type.
     */
    public static JsonNode write(VehicleMicrophone instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
        if (instance.position.isPresent()) {
            result.set("position", IntentUtils.writeSlot((Slot)instance.position.get()));
        }

        return result;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Returns the Optional wrapper, not the bare slot, so check isPresent before get.
     */
    public Optional<Slot<VehiclePosition>> getPosition() {
        return this.position;
    }

    @Required
    public VehicleMicrophone setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public VehicleMicrophone setPosition(Slot<VehiclePosition> value) {
        this.position = Optional.ofNullable(value);
        return this;
    }

    public VehicleMicrophone() {
    }

    public VehicleMicrophone(T entity_type) {
        this.entity_type = entity_type;
    }
}
