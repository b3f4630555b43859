package com.xiaomi.aiasst.service.capture.bean.source;

import java.io.Serializable;

public abstract class BaseSourceType implements Serializable {

    /**
     * Which kind of input produced a SourceData; each subclass reports one fixed value.
     */
    public enum SourceChannel {
        Notification,
        SMS,
        LocationEnter
    }

    public abstract SourceChannel getSourceChannel();

    @Override
    public String toString() {
        return "BaseSourceType{" +
                "getSourceChannel:" + getSourceChannel() +
                '}';
    }
}
