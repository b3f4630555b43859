// Stand-in for the vendor speech SDK's APIUtils: builds events and contexts, and maps payloads to and from JSON.
package com.xiaomi.ai.api.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.UUID;

public class APIUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static <T> Event<T> buildEvent(T payload) {
        return buildEvent(payload, null, null);
    }

    /**
     * A null id gets a new random one; a given id ties the event to an earlier one (e.g. the end of a
     * recognition stream).
     */
    public static <T> Event<T> buildEvent(T payload, List<Context> contexts, String eventId) {
        Event<T> event = new Event<>(payload, eventId == null ? randomRequestId(true) : eventId);
        event.setContext(contexts);
        return event;
    }

    public static <T> Context<T> buildContext(T payload) {
        return new Context<>(payload);
    }

    public static String randomRequestId(boolean withDash) {
        String id = UUID.randomUUID().toString();
        return withDash ? id : id.replace("-", "");
    }

    public static <T> T fromJsonNode(JsonNode node, Class<T> type) throws JsonProcessingException {
        return MAPPER.treeToValue(node, type);
    }

    public static <T> T fromJsonString(String json, Class<T> type) throws JsonProcessingException {
        return MAPPER.readValue(json, type);
    }

    public static String toJsonStringAllowNull(Object object) throws JsonProcessingException {
        return MAPPER.writeValueAsString(object);
    }

    public static JsonNode toJsonNodeAllowNull(Object object) {
        return MAPPER.valueToTree(object);
    }
}
