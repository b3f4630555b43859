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
 * Intent carrying only a required entity type; setting is its sole nested type and has no fields.
 */
public class WirelessReverseCharging<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public static class setting implements EntityType {

        /**
         * Builds an empty setting without consulting the reader.
         */
        public static setting read(m_2 reader)
                throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting entity = new setting();
            return entity;
        }

        public static s_2 write(setting entity)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 writer = IntentUtils.objectMapper.t();
            return writer;
        }

    }


    /**
     * Only the entity type is read. The literal name must stay equal to the class name, as in the
     * sibling intents.
     */
    public static WirelessReverseCharging read(m_2 reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        WirelessReverseCharging intention = new WirelessReverseCharging(
                IntentUtils.<EntityType>readEntityType(reader, "WirelessReverseCharging", id)
        );
        return intention;
    }

    /**
     * The output is exactly the entity-type writer, with no further keys.
     */
    public static m_2 write(WirelessReverseCharging wirelessReverseCharging)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 writer = (s_2) IntentUtils.writeEntityType(wirelessReverseCharging.entity_type);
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
    public WirelessReverseCharging setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public WirelessReverseCharging() {
    }

    public WirelessReverseCharging(T entity_type) {
        this.entity_type = entity_type;
    }

}
