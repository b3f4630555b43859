package com.xiaomi.aiasst.service.data.bean.event.conditions;

import com.xiaomi.aiassistant.common.util.JsonUtil;

import java.io.Serializable;

/**
 * Subclasses identify themselves through getType; toString renders the condition as JSON.
 */
public abstract class BaseCondition implements Serializable {

    public enum ConditionType {
        Location,
        Date,
        LocationEnter,
        DateRecommend
    }

    @Override
    public String toString() {
        return JsonUtil.toJSONString(this);
    }

    public abstract ConditionType getType();
}
