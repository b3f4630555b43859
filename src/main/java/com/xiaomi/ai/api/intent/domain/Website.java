package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * Intent with two optional string slots and no entity-type field, so entity() has to supply a
 * general of its own.
 */
public class Website<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> name = Optional.empty();

    private Optional<Slot<String>> text = Optional.empty();

    /**
     * A key for which reader.u is false leaves the matching field empty, so a round trip writes
     * back only the keys that were read.
     */
    public static Website read(m_2 reader, Optional<String> id)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        Website intention = new Website();
        if(reader.u("name")){
            intention.setName(IntentUtils.<String>readSlot(reader.s("name"), String.class));
        }
        if(reader.u("text")){
            intention.setText(IntentUtils.<String>readSlot(reader.s("text"), String.class));
        }
        return intention;
    }

    public static m_2 write(Website website)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 writer = IntentUtils.objectMapper.t();
        if (website.name.isPresent()) {
            writer.S("name", IntentUtils.writeSlot((Slot) website.name.get()));
        }
        if (website.text.isPresent()) {
            writer.S("text", IntentUtils.writeSlot((Slot) website.text.get()));
        }
        return writer;
    }

    /**
     * Builds a new general on every call, so two calls never return the same instance; the cast to
     * T is unchecked.
     */
    @Override
    protected T entity() {
        return (T) new general();
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    public Optional<Slot<String>> getText() {
        return text;
    }

    /**
     * Passing null resets the slot to empty instead of storing null.
     */
    public Website setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Website setText(Slot<String> text) {
        this.text = Optional.ofNullable(text);
        return this;
    }

}
