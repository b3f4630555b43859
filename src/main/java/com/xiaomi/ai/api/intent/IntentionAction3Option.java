/*
 * Adds optional second and third entities to the one-entity action base. entityNames hands each
 * Optional pair to the inherited append.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;
import com.xiaomi.common.Pair;

import java.util.List;

/**
 * 有 3 个参数（第 2、3 个可选）的动作的基类
 * @param <A> 参数 1 的类型
 * @param <B> 可选参数 2 的类型
 * @param <C> 可选参数 3 的类型
 */
public abstract class IntentionAction3Option<A extends IntentionEntity<?, ?>,
        B extends IntentionEntity<?, ?>,
        C extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

    public IntentionAction3Option(A entity) {
        super(entity);
    }

    public abstract Pair<String, Optional<B>> __2();
    public abstract Pair<String, Optional<C>> __3();

    @Override
    protected List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
        List<Pair<String, IntentionEntity<?, ?>>> res = super.entityNames();
        // The calls follow parameter order, with __2 before __3, both after the first entity.
        append(__2(), res);
        append(__3(), res);
        return res;
    }
}
