/*
 * Represents a MiotSceneMessage intent as a required entity type T plus one optional text slot,
 * and converts it to and from Jackson trees. read resolves the entity type under the domain name
 * "MiotSceneMessage" and then copies "text" only when that key exists in the node. write builds on
 * the entity type's node and adds "text" only when the Optional is present. setText wraps its
 * argument with ofNullable, so null clears the slot and a later write omits the key.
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

public class MiotSceneMessage<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null after the no-arg constructor; read always fills it through readEntityType.
     */
    @Required
    private T entity_type;

    /**
     * Empty by default so that an instance with no text serialises without a "text" key.
     */
    private Optional<Slot<String>> text = Optional.empty();

    public MiotSceneMessage() {

    }

    public MiotSceneMessage(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getText() {
        return text;
    }

    @Required
    public MiotSceneMessage setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MiotSceneMessage setText(Slot<String> text) {
        this.text = Optional.ofNullable(text);
        return this;
    }

    public static MiotSceneMessage read(JsonNode node, Optional<String> slotName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MiotSceneMessage entity = new MiotSceneMessage(IntentUtils.readEntityType(node, "MiotSceneMessage", slotName));

        // Guarded by has() so that a missing key leaves text empty instead of handing null to
        // readSlot.
        if (node.has("text")) {
            entity.setText(IntentUtils.readSlot(node.get("text"), String.class));
        }

        return entity;
    }

    public static JsonNode write(MiotSceneMessage entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Text is merged into the entity type's own object, so both appear side by side in one
        // JSON object.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);

        if (entity.text.isPresent()) {
            node.set("text", IntentUtils.writeSlot((Slot)entity.text.get()));
        }

        return node;
    }

    @Override
    protected T entity() {
        return entity_type;
    }
}
