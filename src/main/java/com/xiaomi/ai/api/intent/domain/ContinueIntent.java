package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import writer.IntentWriter;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import exception.IntentParseException;

/**
 * Intent with no entity type and no required slot. Its only field is an optional keyword.
 */
public class ContinueIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> keyword = Optional.empty();

    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    /**
     * @param keyword optional
     */
    public ContinueIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    public static ContinueIntent read(IntentReader intentNode, Optional<String> intentName)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        // intentName is not used, since there is no entity type to resolve.
        ContinueIntent<EntityType> this_ = new ContinueIntent<>();

        if (intentNode.u("keyword")) {
            this_.setKeyword(IntentUtils.<String>readSlot(intentNode.s("keyword"), String.class));
        }

        return this_;
    }

    public static IntentReader write(ContinueIntent this_)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Starts from an empty node. With no keyword, the written intent has no keys at all.
        IntentWriter node = IntentUtils.objectMapper.t();
        if (this_.keyword.isPresent()) {
            node.S("keyword", IntentUtils.writeSlot((Slot) this_.keyword.get()));
        }
        return node;
    }

    @Override
    protected T __1() {
        // Returns a new general on every call. The cast to T is unchecked.
        return (T) new general();
    }
}
