package com.xiaomi.aiasst.service.data.bean;

import com.xiaomi.aiassistant.common.util.JsonUtil;

import java.io.Serializable;

/**
 * Base for displayable items; toString renders the whole object as JSON through JsonUtil.
 */
public class WidgetItem implements Serializable{
    @Override
    public String toString() {
        return JsonUtil.toJSONString(this);
    }
}
