package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import t0.i_2;

import u0.j_2;

/**
 * Intention whose only content is the entity type. read and write handle nothing else.
 */
public class WarningCenter<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public WarningCenter() {
    }

    public WarningCenter(T _entity) {
        entity_type = _entity;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public WarningCenter setEntityType(T _entity_type) {
        this.entity_type = _entity_type;
        return this;
    }

    @Override
    protected T entity() {
        return this.entity_type;
    }

    public static WarningCenter read(m_2 _reader, Optional<String> intentName) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        WarningCenter _intention = new WarningCenter(IntentUtils.readEntityType(_reader, "WarningCenter", intentName));

        return _intention;
    }

    public static m_2 write(WarningCenter _intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 _instruction = (s_2) IntentUtils.writeEntityType(_intention.entity_type);

        return _instruction;
    }

    /**
     * Matching uses the second constructor argument, not the constant name.
     * find("smartFurniturre") gives SmartFurniturre, but find("SmartFurniturre") matches nothing
     * and falls back to Earthquake.
     */
    public static enum WarningOpt {
        @i_2
        Earthquake(1, "earthquake"),
        SmartFurniturre(2, "smartFurniturre");

        private int id;
        private String name;

        private WarningOpt(int _id, String _name) {
            id = _id;
            name = _name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Unknown or null names return the first constant, Earthquake, rather than null.
         */
        public static WarningOpt find(String _name) {
            for (WarningOpt _e : WarningOpt.values()) {
                if (_e.name.equals(_name)) {
                    return _e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static WarningOpt read(String _name) {
            return find(_name);
        }

        /**
         * A null argument throws NullPointerException.
         */
        public static String write(WarningOpt _entity) {
            return _entity.getName();
        }
    }

    /**
     * opt is optional. It is read only when its key guard passes and written only when present.
     */
    public static class setting implements EntityType {
        private Optional<Slot<WarningOpt>> opt = Optional.empty();

        public Optional<Slot<WarningOpt>> getOpt() {
            return this.opt;
        }

        public setting setOpt(Slot<WarningOpt> _opt) {
            this.opt = Optional.ofNullable(_opt);
            return this;
        }

        public static setting read(m_2 _reader) throws u0.j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            setting _entity = new setting();

            if (_reader.u("opt")) {
                _entity.setOpt(IntentUtils.readSlot(_reader.s("opt"), WarningOpt.class));
            }

            return _entity;
        }

        public static s_2 write(setting _entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            s_2 _writer = IntentUtils.objectMapper.t();

            if (_entity.opt.isPresent()) {
                _writer.S("opt", IntentUtils.writeSlot(_entity.opt.get()));
            }

            return _writer;
        }
    }
}
