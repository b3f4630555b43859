package com.xiaomi.ai.api.intent;

/**
 * An entity choice of a domain. Each implementation has {@code static X read(JsonNode)} and
 * {@code static ObjectNode write(X)}, which IntentUtils finds by reflection.
 */
public interface EntityType {
}
