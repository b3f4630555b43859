/*
 * Models a telephone-assistant intent that holds one required package_name slot, read from and
 * written to Jackson JSON trees. It stores no entity type: read ignores the entity argument, and
 * entity() returns a new general on each call, cast to T unchecked.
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

public class TelephoneAssistant<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<String> package_name;

    public TelephoneAssistant() {}

    /**
     * Sets the required slot at construction; the no-argument constructor leaves it null until
     * setPackageName is called.
     */
    public TelephoneAssistant(Slot<String> package_name) {
        super();
        this.package_name = package_name;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public TelephoneAssistant setPackageName(Slot<String> _arg) {
        this.package_name = _arg;
        return this;
    }

    public static TelephoneAssistant read(JsonNode _reader, Optional<String> entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        TelephoneAssistant result = new TelephoneAssistant();
        // package_name is read even when the key is absent; Jackson's get then yields null, and
        // readSlot receives that null.
        result.setPackageName(IntentUtils.<String>readSlot(_reader.get("package_name"), String.class));
        return result;
    }

    public static JsonNode write(TelephoneAssistant _intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode _writer = IntentUtils.objectMapper.createObjectNode();
        // Always written onto a fresh empty object, so the output carries exactly one key,
        // package_name, whatever the slot holds.
        _writer.set("package_name", IntentUtils.writeSlot(_intent.package_name));
        return _writer;
    }

    @Override
    protected T entity() {
        return (T) new general();
    }
}
