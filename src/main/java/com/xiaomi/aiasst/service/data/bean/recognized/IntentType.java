package com.xiaomi.aiasst.service.data.bean.recognized;

/**
 * Kind of intent found in recognized content; unknown when none was found.
 */
public enum IntentType {
    unknown,
    /**
     * 提醒事项
     */
    TIP,
    /**
     * 推荐信息
     */
    News
}
