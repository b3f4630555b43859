package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writing.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import failure.IntentParseException;

/**
 * Captions intent whose only payload is the entity type; setting is its sole nested type.
 */
public class Captions<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marker with no fields. read ignores the reader and write yields an empty writer.
     */
    public static class setting implements EntityType {
        public static setting read(IntentReader reader) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new setting();
        }

        public static IntentWriter write(setting setting) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.newWriter();
        }
    }

    @Required
    private T entity_type;

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public Captions() {
    }

    public Captions(T t) {
        this.entity_type = t;
    }

    public static Captions read(IntentReader reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        // The domain name "Captions" and the optional argument go to readEntityType, which
        // supplies the entity type.
        return new Captions(IntentUtils.readEntityType(reader, "Captions", optional));
    }

    public static IntentReader write(Captions captions) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (IntentWriter) IntentUtils.writeEntityType(captions.entity_type);
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Captions setEntityType(T t) {
        this.entity_type = t;
        return this;
    }
}
