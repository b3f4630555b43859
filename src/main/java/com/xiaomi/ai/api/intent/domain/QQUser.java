/*
 * Models the QQUser domain, which has no entity type and carries a single required String name
 * slot. read takes name from the intent and ignores the prefix, and write emits an object holding
 * only name.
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

public class QQUser<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private Slot<String> name;

    /**
     * The domain has no entity type, so each call returns a new general. The cast to T is
     * unchecked: erasure moves any type mismatch to the caller that uses the result as T.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected T entity() {
        return (T) new general();
    }

    public QQUser() {
    }

    /**
     * name is fetched with get and no has check, because the field is required.
     */
    public static QQUser read(JsonNode intent, Optional<String> prefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        QQUser self = new QQUser();
        self.setName(IntentUtils.readSlot(intent.get("name"), String.class));
        return self;
    }

    /**
     * name is written without a presence check, so it must have been set through the constructor
     * or setName.
     */
    public static JsonNode write(QQUser self) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode intent = IntentUtils.objectMapper.createObjectNode();
        intent.set("name", IntentUtils.writeSlot(self.name));
        return intent;
    }

    @Required
    public Slot<String> getName() {
        return name;
    }

    @Required
    public QQUser setName(Slot<String> name) {
        this.name = name;
        return this;
    }

    /**
     * Sets the required name, so write can run directly.
     */
    public QQUser(Slot<String> name) {
        this.name = name;
    }
}
