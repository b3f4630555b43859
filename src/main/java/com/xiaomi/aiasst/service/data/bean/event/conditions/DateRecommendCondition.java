package com.xiaomi.aiasst.service.data.bean.event.conditions;

import java.util.Date;

/**
 * Condition of type DateRecommend that carries the date of the tip.
 */
public class DateRecommendCondition extends BaseCondition {
    private Date tipDate;

    public Date getTipDate() {
        return tipDate;
    }

    public void setTipDate(Date tipDate) {
        this.tipDate = tipDate;
    }

    @Override
    public ConditionType getType() {
        return ConditionType.DateRecommend;
    }
}
