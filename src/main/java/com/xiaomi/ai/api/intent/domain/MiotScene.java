/*
 * Represents a MiotScene intent as a required entity type T plus one optional string slot, name,
 * and converts it to and from Jackson trees. read resolves the entity type through
 * IntentUtils.readEntityType under the domain name "MiotScene" and copies "name" only when the key
 * exists. write starts from the entity type's node and adds "name" only when the Optional is
 * present. Setting a null name clears it, so write then leaves the key out.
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

import com.fasterxml.jackson.core.JsonProcessingException;

public class MiotScene<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null after the no-arg constructor; read always sets it before looking at "name".
     */
    @Required
    private T entity_type;

    /**
     * Starts empty instead of null, so the isPresent check in write is safe on an instance built
     * with the no-arg constructor.
     */
    private Optional<Slot<String>> name = Optional.empty();

    public MiotScene() {

    }

    public MiotScene(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    @Required
    public MiotScene setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MiotScene setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public static MiotScene read(JsonNode node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiotScene entity = new MiotScene(IntentUtils.readEntityType(node, "MiotScene", slotName));

        // The has() guard keeps a missing key from reaching readSlot, leaving name empty.
        if (node.has("name")) {
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }

        return entity;
    }

    public static JsonNode write(MiotScene entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // "name" is added to the same object the entity type produced, so an existing "name" key
        // from that object would be replaced by set.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        if (entity.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot)entity.name.get()));
        }

        return node;
    }

    @Override
    protected T entity() {
        return entity_type;
    }
}
