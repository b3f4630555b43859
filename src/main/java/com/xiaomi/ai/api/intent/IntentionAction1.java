/*
 * Base for actions that carry one entity, which is given at construction and never changes.
 * entityNames lists that entity under its domain name. A subclass with more entities can extend
 * the list, calling append for each optional one.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;
import com.xiaomi.common.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 有一个实体的动作基类
 * @param <A> 实体1
 */
public abstract class IntentionAction1<A extends IntentionEntity<?, ?>> extends action {
    private final A entity;

    public IntentionAction1(A entity) {
        this.entity = entity;
    }

    /** The action's entities, each with its name; entity 1 is named by its domain. */
    protected List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
        List<Pair<String, IntentionEntity<?, ?>>> res = new ArrayList<Pair<String, IntentionEntity<?, ?>>>();
        res.add(new Pair<String, IntentionEntity<?, ?>>(entity.entityName().getDomain(), entity));
        return res;
    }

    /** Adds an optional entity only when it is present. */
    protected <B> void append(Pair<String, Optional<B>> entity, List<Pair<String, IntentionEntity<?, ?>>> res) {
        if (entity.getSecond().isPresent()) {
            // The content is cast to IntentionEntity without a check, so an Optional holding
            // anything else throws ClassCastException here.
            res.add(new Pair<String, IntentionEntity<?, ?>>(entity.getFirst(), (IntentionEntity<?, ?>) entity.getSecond().get()));
        }
    }
}
