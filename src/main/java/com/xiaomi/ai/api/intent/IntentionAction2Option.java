/*
 * Adds an optional second entity to the one-entity action base. entityNames hands the Optional
 * pair from __2 to the inherited append.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;
import com.xiaomi.common.Pair;

import java.util.List;

/**
 * 有 2 个参数（第 2 个可选）的动作的基类
 * @param <A> 参数 1 的类型
 * @param <B> 可选参数 2 的类型
 */
public abstract class IntentionAction2Option<A extends IntentionEntity<?, ?>,
        B extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

    public IntentionAction2Option(A entity) {
        super(entity);
    }

    public abstract Pair<String, Optional<B>> __2();

    @Override
    protected List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
        List<Pair<String, IntentionEntity<?, ?>>> res = super.entityNames();
        // Runs after the parent's entries, so the list order follows the parameter order.
        append(__2(), res);
        return res;
    }
}
