/*
 * Wraps one required String slot named content and maps it to and from a JSON object under the key
 * content. read decodes the slot with IntentUtils.readSlot as String. write puts whatever
 * writeSlot returns for that slot into a new object node.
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

public class ScanContent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * A plain field rather than an Optional, so it is null after the no-arg constructor until
     * setContent runs.
     */
    @Required
    private Slot<String> content;

    public ScanContent(Slot<String> content) {
        this.content = content;
    }

    public ScanContent() {
    }

    @Override
    protected T entity() {
        return (T) new general();
    }

    public static ScanContent read(JsonNode reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        ScanContent ret = new ScanContent<>();
        // There is no has check here: Jackson's get returns null when the key is absent, and that
        // null is passed on to readSlot.
        ret.setContent(IntentUtils.<String>readSlot(reader.get("content"), String.class));
        return ret;
    }

    public static JsonNode write(ScanContent x) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
        // Written unconditionally, unlike optional slots elsewhere that are guarded by isPresent.
        ret.put("content", IntentUtils.writeSlot(x.content));
        return ret;
    }

    @Required
    public Slot<String> getContent() {
        return this.content;
    }

    @Required
    public ScanContent setContent(Slot<String> content) {
        this.content = content;
        return this;
    }
}
