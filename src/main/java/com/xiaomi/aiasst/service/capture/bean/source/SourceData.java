package com.xiaomi.aiasst.service.capture.bean.source;

import java.io.Serializable;
import java.util.Date;

/**
 * One piece of captured raw content, with its source type and creation time. Being Serializable,
 * its fields must stay serializable too.
 */
public class SourceData implements Serializable {
    /**
     * 数据来源
     */
    private BaseSourceType sourceType;
    /**
     * 数据内容
     */
    private String content;

    private Date createDate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BaseSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(BaseSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        return "SourceData{" +
                "sourceType=" + sourceType +
                ", content='" + content + '\'' +
                ", createDate=" + createDate +
                '}';
    }
}
