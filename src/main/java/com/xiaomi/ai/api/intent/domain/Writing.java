package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * Intent with only a required entity type and no nested types of its own.
 */
public class Writing<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * The literal "Writing" is the name handed to readEntityType along with id.
     */
    public static Writing read(m_2 reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        Writing intention = new Writing(
                IntentUtils.<EntityType>readEntityType(reader, "Writing", id)
        );
        return intention;
    }

    /**
     * The output is the entity-type writer alone; a null entity_type is passed through unchanged.
     */
    public static m_2 write(Writing writing)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 writer = (s_2) IntentUtils.writeEntityType(writing.entity_type);
        return writer;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Writing setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Writing() {
    }

    public Writing(T entity_type) {
        this.entity_type = entity_type;
    }

}
