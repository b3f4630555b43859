/*
 * Maps a relay content intent between JSON and Java objects without an entity-type payload. Its
 * only data is an optional string slot under "content_type", which is read when the key is present
 * and written only when set.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class RelayContent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> content_type = Optional.empty();

    @Override
    protected T entity() {
        // There is no payload field, so each call builds a new general and casts it to T
        // unchecked; callers get a fresh object every time rather than a shared one.
        return (T) new general();
    }

    public Optional<Slot<String>> getContentType() {
        return content_type;
    }

    public RelayContent setContentType(Slot<String> content_type) {
        this.content_type = Optional.ofNullable(content_type);
        return this;
    }

    public RelayContent() {
    }

    public static RelayContent read(JsonNode in, Optional<String> instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        // Built with the no-argument constructor; the instance argument is not used at all.
        RelayContent ret = new RelayContent();
        if (in.has("content_type")) {
            ret.setContentType(IntentUtils.readSlot(in.get("content_type"), String.class));
        }
        return ret;
    }

    public static JsonNode write(RelayContent intent) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Starts from an empty object instead of writeEntityType, so the output holds at most the
        // content_type key.
        ObjectNode out = IntentUtils.objectMapper.createObjectNode();
        if (intent.content_type.isPresent()) {
            out.set("content_type", IntentUtils.writeSlot((Slot) intent.content_type.get()));
        }
        return out;
    }
}
