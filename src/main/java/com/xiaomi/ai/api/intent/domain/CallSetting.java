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
 * Call setting intent whose only payload is the entity type. No slots are read or written.
 */
public class CallSetting<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marker type with no fields. read ignores the reader and write yields an empty writer;
     * whiteList below behaves the same.
     */
    public static class blockList implements EntityType {
        public static blockList read(IntentReader reader) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new blockList();
        }

        public static IntentWriter write(blockList list) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.newWriter();
        }
    }

    public static class whiteList implements EntityType {
        public static whiteList read(IntentReader reader) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new whiteList();
        }

        public static IntentWriter write(whiteList list) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.newWriter();
        }
    }

    @Required
    private T entity_type;

    /**
     * Leaves entity_type null. Set it before write, which passes it straight to writeEntityType.
     */
    public CallSetting() {
    }

    public CallSetting(T t) {
        this.entity_type = t;
    }

    public static CallSetting read(IntentReader reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        // The domain name "CallSetting" and the optional argument go to readEntityType, which
        // supplies the entity type.
        CallSetting callSetting = new CallSetting(IntentUtils.readEntityType(reader, "CallSetting", optional));
        return callSetting;
    }

    public static IntentReader write(CallSetting callSetting) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (IntentWriter) IntentUtils.writeEntityType(callSetting.entity_type);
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
    public CallSetting setEntityType(T t) {
        this.entity_type = t;
        return this;
    }
}
