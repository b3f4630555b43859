package com.xiaomi.ai.api.intent;

import naming.DeserializeContext;
import app.naming.IntentReader;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import parsing.Parser;

class IntentionDeSerializer extends StdDeserializer {
    protected IntentionDeSerializer() {
        super(Intention.class);
    }

    @Override
    public Intention deserialize(Parser p, DeserializeContext ctxt) throws IOException {
        // Reads the whole JSON subtree first and leaves all field handling to
        // IntentUtils.readIntention. The cast requires the codec's tree type to be IntentReader.
        IntentReader r = (IntentReader) p.getCodec().readTree(p);
        return IntentUtils.readIntention(r);
    }
}
