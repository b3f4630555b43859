package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Carries only its required entity type. read and write handle nothing else, so the payload is
 * whatever readEntityType and writeEntityType produce.
 */
public class RolePlay<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Required
    public RolePlay setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    /**
     * Leaves the entity type null until setEntityType is called.
     */
    public RolePlay() {
    }

    public RolePlay(T entity_type) {
        this.entity_type = entity_type;
    }

    public static RolePlay read(IntentReader r, Optional<String> refer) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        RolePlay e = new RolePlay<>(IntentUtils.readEntityType(r, "RolePlay", refer));

        return e;
    }

    public static IntentReader write(RolePlay e) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        IntentWriter w = (IntentWriter) IntentUtils.writeEntityType(e.entity_type);

        return w;
    }

}
