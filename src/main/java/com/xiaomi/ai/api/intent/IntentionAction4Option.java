package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;
import com.xiaomi.common.Pair;

import java.util.List;

/**
 * 有 4 个参数（第 2 至 4 个可选）的动作的基类
 * @param <A> 参数 1 的类型
 * @param <B> 可选参数 2 的类型
 * @param <C> 可选参数 3 的类型
 * @param <D> 可选参数 4 的类型
 */
public abstract class IntentionAction4Option<A extends IntentionEntity<?, ?>,
        B extends IntentionEntity<?, ?>,
        C extends IntentionEntity<?, ?>,
        D extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

    public IntentionAction4Option(A entity) {
        super(entity);
    }

    public abstract Pair<String, Optional<B>> __2();
    public abstract Pair<String, Optional<C>> __3();
    public abstract Pair<String, Optional<D>> __4();

    @Override
    protected List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
        List<Pair<String, IntentionEntity<?, ?>>> res = super.entityNames();
        // Parameters 2, 3 and 4 are appended in that order after the superclass's entity, and all
        // three go through append because they are optional.
        append(__2(), res);
        append(__3(), res);
        append(__4(), res);
        return res;
    }
}
