/*
 * Adds a required second entity to the one-entity action base. entityNames appends the
 * name-and-entity pair from __2 after the parent's entries.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Pair;

import java.util.List;

/**
 * 有两个实体的动作基类
 * @param <A> 实体1
 * @param <B> 实体2
 */
public abstract class IntentionAction2<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

    public IntentionAction2(A entity) {
        super(entity);
    }

    abstract public Pair<String, B> __2();

    @Override
    protected List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
        List<Pair<String, IntentionEntity<?, ?>>> res = super.entityNames();
        // Casts through Object because a Pair of B does not convert directly to a Pair of the
        // wildcard entity type.
        res.add((Pair<String, IntentionEntity<?, ?>>)(Object)__2());
        return res;
    }
}
