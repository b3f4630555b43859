/*
 * Writes an Intention as the JSON tree that IntentUtils.writeIntention builds, so the key order
 * and null rules there apply. Reflection failures are rethrown as JsonMappingException because
 * serialize may only throw IOException.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

class IntentionSerializer extends StdSerializer<Intention> {
    protected IntentionSerializer() {
        super(Intention.class);
    }

    @Override
    public void serialize(Intention value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        try {
            gen.writeTree(IntentUtils.writeIntention(value));
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw JsonMappingException.from(gen, e.toString(), e);
        }
    }
}
