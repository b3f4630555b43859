package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;

class IntentionDeSerializer extends StdDeserializer {
    protected IntentionDeSerializer() {
        super(Intention.class);
    }

    @Override
    public Intention deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Reads the whole JSON subtree first and leaves all field handling to
        // IntentUtils.readIntention. The cast requires the codec's tree type to be JsonNode.
        JsonNode r = (JsonNode) p.getCodec().readTree(p);
        return IntentUtils.readIntention(r);
    }
}
