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
 * The entity type is stored rather than built on each call, so it must be set before entity() or
 * write is used.
 */
public class Privacy<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Override
    protected T entity(){ return this.entity_type; }
    @Required
    public T getEntityType(){
        return this.entity_type;
    }
    @Required
    public Privacy setEntityType(T entityType) {
        this.entity_type = entityType; return this;
    }

    /**
     * Leaves entity_type null; call setEntityType before write.
     */
    public Privacy(){
    }
    public Privacy(T entityType) {
        this.entity_type = entityType;
    }

    public static Privacy read(m_2 node, Optional<String> typeName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        // The entity type comes from IntentUtils.readEntityType, with "Privacy" as the domain name
        // and the optional typeName.
        return new Privacy(IntentUtils.readEntityType(node, "Privacy", typeName));
    }

    public static m_2 write(Privacy privacy) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The result is whatever writeEntityType returns, cast to s_2; no other keys are added.
        s_2 result = (s_2)IntentUtils.writeEntityType(privacy.entity_type);
        return result;
    }
    /**
     * Has no slots: read ignores the node and write adds nothing.
     */
    public static class userExperience implements EntityType {

        public static userExperience read(m_2 node) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new userExperience();
        }

        public static s_2 write(userExperience experience) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 result = IntentUtils.objectMapper.t();
            return result;
        }
    }
}
