/*
 * Carries intent-recognition confidence signals, each held as an Optional that stays empty until
 * set, so a missing value can be told apart from false or zero. Getters and setters only read and
 * replace these Optionals; nothing is derived or checked.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;

public class Confidence {
    /// 该属性标注当前意图识别结果是否是“强”意图。
    private Optional<Boolean> strong = Optional.empty();

    /// 该属性标注意图中的关键 Slot 是否均有效。
    private Optional<Boolean> hit_key_slots = Optional.empty();

    /// 该属性标注参与意图识别的 `entity_name` 的词频是否满足意图平台的设置。
    private Optional<Boolean> exact_entity = Optional.empty();

    /// 该属性标注原始输入是否落入意图平台的数据分布内。
    private Optional<Boolean> hit_white = Optional.empty();

    /// 意图识别关键槽位覆盖比例。
    private Optional<Double> effective_ratio;

    /// 实体匹配度。
    private Optional<Double> entity_degree = Optional.empty();

    /**
     * Gives effective_ratio the same empty start that the other fields get at their declarations.
     */
    public Confidence()
    {
        effective_ratio = Optional.empty();
    }
    public Optional<Double> getEffective_ratio() {
        return effective_ratio;
    }

    public Optional<Double> getEntity_degree() {
        return entity_degree;
    }

    public Optional<Boolean> getExact_entity() {
        return exact_entity;
    }

    public Optional<Boolean> getHit_key_slots() {
        return hit_key_slots;
    }

    public Optional<Boolean> getHit_white() {
        return hit_white;
    }

    public Optional<Boolean> getStrong() {
        return strong;
    }

    public void setEffective_ratio(Optional<Double> effective_ratio) {
        this.effective_ratio = effective_ratio;
    }

    public void setEntity_degree(Optional<Double> entity_degree) {
        this.entity_degree = entity_degree;
    }

    public void setExact_entity(Optional<Boolean> exact_entity) {
        this.exact_entity = exact_entity;
    }

    public void setHit_key_slots(Optional<Boolean> hit_key_slots) {
        this.hit_key_slots = hit_key_slots;
    }

    public void setHit_white(Optional<Boolean> hit_white) {
        this.hit_white = hit_white;
    }

    public void setStrong(Optional<Boolean> strong) {
        this.strong = strong;
    }

    /**
     * Arguments follow an order that differs from the fields: entity_degree comes fourth,
     * hit_white fifth and effective_ratio last. Callers must keep that order, since arguments of
     * the same type can be swapped without a compile error. Each argument is stored as given, so
     * passing null replaces the empty default with null.
     */
    public Confidence(Optional<Boolean> strong, Optional<Boolean> hit_key_slots, Optional<Boolean> exact_entity, Optional<Double> entity_degree, Optional<Boolean> hit_white, Optional<Double> effective_ratio) {
        Optional.empty();
        this.strong = strong;
        this.hit_key_slots = hit_key_slots;
        this.exact_entity = exact_entity;
        this.entity_degree = entity_degree;
        this.hit_white = hit_white;
        this.effective_ratio = effective_ratio;
    }
}
