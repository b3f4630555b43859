/*
 * Pairs one call-log metadata record, fixed at construction, with a delete-selection flag that
 * starts false and can be toggled, so a list can mark entries for deletion without changing the
 * record itself.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog.bean;

public class CallLogMetaListData {
    private final CallLogMetaData metaData;
    private boolean isDeleteChecked;

    public CallLogMetaListData(CallLogMetaData metaData) {
        this.metaData = metaData;
    }

    public boolean isDeleteChecked() {
        return isDeleteChecked;
    }

    public void setDeleteChecked(boolean isDeleted) {
        this.isDeleteChecked = isDeleted;
    }

    public CallLogMetaData getMetaData() {
        return metaData;
    }

    @Override
    public String toString() {
        return "CallLogMetaListData{" +
                "metaData=" + metaData +
                ", isDeleteChecked=" + isDeleteChecked +
                '}';
    }
}
